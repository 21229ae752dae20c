/*
 * Base writer for a multipart body. Subclasses supply the parts and how each part's headers are
 * written, while this class frames every part with the boundary and CRLFs. writeTo streams headers
 * and content; getContentLength runs the same framing without content into a buffer and adds the
 * parts' declared lengths. IOExceptions from the stream are rethrown unchecked.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.util.Args;
import org.apache.http.util.ByteArrayBuffer;

abstract class MultipartBody {
    static final ByteArrayBuffer crlf = encode(MimeCharsets.strictCharset, "\r\n");
    static final ByteArrayBuffer colonSeparator = encode(MimeCharsets.strictCharset, ": ");
    private static final ByteArrayBuffer dashes = encode(MimeCharsets.strictCharset, "--");


    private final String boundary;
    protected final Charset charset;

    public MultipartBody(String subtype, final String boundary) {
        super();
        Args.notNull(subtype, "Multipart subtype");
        Args.notNull(boundary, "Multipart boundary");
        // The subtype is only checked for null; header bytes use ASCII unless a subclass picks
        // another charset.
        this.charset = MimeCharsets.strictCharset;
        this.boundary = boundary;
    }

    private static ByteArrayBuffer encode(final Charset charset, final String string) {
        // Charset.encode substitutes replacement bytes for unmappable characters, and the backing
        // array may be longer than the result, so only the range from position over remaining
        // bytes is copied.
        final ByteBuffer encoded = charset.encode(CharBuffer.wrap(string));
        final ByteArrayBuffer buffer = new ByteArrayBuffer(encoded.remaining());
        buffer.append(encoded.array(), encoded.position(), encoded.remaining());
        return buffer;
    }

    private void writeBody(final OutputStream out, final boolean writeContent) {
        final ByteArrayBuffer encodedBoundary = encode(this.charset, this.boundary);
        // For boundary "ab", one part with header "X: y" and content "z", the output is "--ab"
        // CRLF "X: y" CRLF CRLF "z" CRLF "--ab--" CRLF; with no parts only the closing line is
        // written.
        for (final BodyPart part: getBodyParts()) {
            writeBytes(dashes, out);
            writeBytes(encodedBoundary, out);
            writeBytes(crlf, out);
            writePart(part, out);
            writeBytes(crlf, out);
            if (writeContent) {
                try {
                    part.body.writeTo(out);
                } catch (IOException ex) {
                    throw sneakyThrow(ex);
                }
            }
            writeBytes(crlf, out);
        }
        writeBytes(dashes, out);
        writeBytes(encodedBoundary, out);
        writeBytes(dashes, out);
        writeBytes(crlf, out);
    }

    static void writeString(final String s, final OutputStream out) {
        writeBytes(encode(MimeCharsets.strictCharset, s), out);
    }

    private static void writeStringWithCharset(final String s, final Charset charset, final OutputStream out) {
        writeBytes(encode(charset, s), out);
    }

    protected static void writeNameValue(final NameValuePair2 nameValue, final Charset charset, final OutputStream out) {
        writeStringWithCharset(nameValue.name, charset, out);
        writeBytes(colonSeparator, out);
        writeStringWithCharset(nameValue.value, charset, out);
        writeBytes(crlf, out);
    }


    static void writeBytes(final ByteArrayBuffer b, final OutputStream out) {
        try {
            out.write(b.buffer(), 0, b.length());
        } catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }

    public abstract List<BodyPart> getBodyParts();

    public final void writeTo(final OutputStream out) {
        writeBody(out, true);
    }

    protected abstract void writePart(BodyPart part, OutputStream out);

    public final long getContentLength() {
        // Any part reporting a negative, unknown length makes the whole length unknown (-1).
        long contentLen = 0;
        for (BodyPart part: getBodyParts()) {
            long len = part.body.getContentLength();
            if (len < 0) {
                return -1;
            }
            contentLen += len;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Writing without content measures only the framing and headers, which is added to the
            // summed part lengths; for example 40 framing bytes plus parts of 10 and 5 bytes gives
            // 55.
            writeBody(out, false);
        } catch (Exception ex) {
            // IOExceptions arrive unchecked from writeBytes
            if (ex instanceof IOException) {
                return -1;
            }
            throw ex;
        }
        return contentLen + out.toByteArray().length;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
