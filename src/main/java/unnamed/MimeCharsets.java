package unnamed;

import java.nio.charset.Charset;

/**
 * Header charsets: strict for the strict and browser-compatible modes, extended for RFC6532.
 */
public final class MimeCharsets {
    public static final Charset strictCharset = org.apache.http.Consts.ASCII;
    public static final Charset rfc6532Charset = org.apache.http.Consts.UTF_8;
}
