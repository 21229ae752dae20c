/*
 * Base for one part of a multipart body. It holds a content type that must not be null and leaves
 * the filename, the written bytes, the transfer encoding and the length to subclasses. getCharset
 * returns the name of the content type's charset, or null when it has none.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.ContentType;
import org.apache.http.util.Args;

public abstract class ContentBody {
    public final ContentType contentType;

    public ContentBody(ContentType contentType) {
        Args.notNull(contentType, "Content type");
        this.contentType = contentType;
    }

    public abstract String getFilename();

    public abstract void writeTo(OutputStream outputStream) throws IOException;

    public String getCharset() {
        Charset charset = this.contentType.getCharset();
        return charset != null ? charset.name() : null;
    }

    public abstract String getTransferEncoding();

    public abstract long getContentLength();
}
