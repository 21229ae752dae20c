package unnamed;

import java.nio.charset.Charset;

/**
 * Header charsets: strict for the strict and browser-compatible modes, extended for RFC6532.
 */
public final class MimeCharsets {
    public static final Charset strictCharset = CharsetConstants.defaultCharset;
    public static final Charset rfc6532Charset = CharsetConstants.extendedCharset;
}
