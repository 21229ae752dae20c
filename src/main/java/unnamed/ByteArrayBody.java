/*
 * Holds an in-memory byte array as a multipart body of known length, written verbatim with binary
 * transfer encoding and no charset.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.ContentType;
import org.apache.http.util.Args;

public final class ByteArrayBody extends ContentBody {
    private final byte[] data;
    private final String filename;

    @Deprecated
    public ByteArrayBody(final byte[] data, final String mimeType, final String filename) {
        // Parses the MIME type string into a ContentType and delegates to the private constructor.
        this(data, ContentType.create(mimeType), filename);
    }

    private ByteArrayBody(byte[] data, final ContentType contentType, final String filename) {
        super(contentType);
        // Null data is rejected with IllegalArgumentException; the array is stored without
        // copying, so later changes to it alter what is written.
        Args.notNull(data, "byte[]");
        this.data = data;
        this.filename = filename;
    }

    @Override
    public String getFilename() {
        return this.filename;
    }

    @Override
    public void writeTo(OutputStream out) {
        try {
            out.write(this.data);
        } catch (IOException ex) {
            // The IOException is rethrown unchecked, so writeTo declares no checked exception.
            throw sneakyThrow(ex);
        }
    }

    @Override
    public String getCharset() {
        return null;
    }

    @Override
    public String getTransferEncoding() {
        return "binary";
    }

    @Override
    public long getContentLength() {
        return this.data.length;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
