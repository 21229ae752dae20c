/*
 * Serializes multipart bodies in a browser-compatible form: each part gets only its
 * Content-Disposition header, plus Content-Type when its body has a filename, both encoded with
 * the inherited ASCII charset.
 */
package unnamed;

import java.io.OutputStream;
import java.util.List;

final class BrowserCompatibleMultipart extends MultipartBody {
    private final List<BodyPart> bodyParts;

    public BrowserCompatibleMultipart(String subtype, final String boundary, final List<BodyPart> bodyParts) {
        super(subtype, boundary);
        this.bodyParts = bodyParts;
    }

    @Override
    public final List<BodyPart> getBodyParts() {
        return this.bodyParts;
    }

    @Override
    protected final void writePart(final BodyPart part, final OutputStream out) {
        // Any other headers the part carries are left out of the output.
        Headers headers = part.headers;
        NameValuePair2 field = headers.getFirstHeader("Content-Disposition");
        writeNameValue(field, this.charset, out);
        if (part.body.getFilename() != null) {
            field = headers.getFirstHeader("Content-Type");
            writeNameValue(field, this.charset, out);
        }
    }
}
