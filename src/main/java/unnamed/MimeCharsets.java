/*
 * Charsets for multipart headers: ASCII for strict encoding, UTF-8 for RFC 6532.
 */
package unnamed;

import java.nio.charset.Charset;

import org.apache.http.Consts;

public final class MimeCharsets {
    public static final Charset strictCharset = Consts.ASCII;
    public static final Charset rfc6532Charset = Consts.UTF_8;
}
