/*
 * A multipart body part whose text is encoded to bytes once, in the constructor. The charset comes
 * from the content type, and ASCII is used when the type has none. writeTo copies those bytes to
 * the stream in chunks and flushes. The length is the byte count. There is no filename, and the
 * transfer encoding is "8bit". The one public constructor uses text/plain with ASCII.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.Consts;
import org.apache.http.entity.ContentType;
import org.apache.http.util.Args;

public final class StringBody extends ContentBody {
    private final byte[] content;

    @Deprecated
    public StringBody(String text) {
        this(text, "text/plain", Consts.ASCII);
    }

    @Deprecated
    private StringBody(String text, String mimeType, Charset charset) {
        this(text, ContentType.create(mimeType, charset));
    }

    private StringBody(String text, ContentType contentType) {
        super(contentType);
        Charset charset = contentType.getCharset();
        // With ASCII, String.getBytes replaces characters it cannot encode with '?', so "héllo"
        // becomes five bytes.
        String charsetName = charset != null ? charset.name() : Consts.ASCII.name();
        try {
            this.content = text.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            // Rethrows the checked encoding error as an unchecked one that names the charset.
            throw new UnsupportedCharsetException(charsetName);
        }
    }

    @Override
    public final String getFilename() {
        return null;
    }

    @Override
    public final void writeTo(OutputStream outputStream) throws IOException {
        Args.notNull(outputStream, "Output stream");
        InputStream in = new ByteArrayInputStream(this.content);
        // Copies in 4096-byte chunks. For example, 10,000 bytes take writes of 4096, 4096 and
        // 1808, and the flush comes after the last one.
        byte[] buffer = new byte[4096];
        while (true) {
            int read = in.read(buffer);
            if (read != -1) {
                outputStream.write(buffer, 0, read);
            } else {
                outputStream.flush();
                return;
            }
        }
    }

    @Override
    public final String getTransferEncoding() {
        return "8bit";
    }

    @Override
    public final long getContentLength() {
        // Counts encoded bytes, not characters, so it matches exactly what writeTo sends.
        return this.content.length;
    }
}
