/*
 * Multipart writer that writes every header of each part in insertion order, encoding names and
 * values as UTF-8 so non-ASCII header text is kept.
 */
package unnamed;

import java.io.OutputStream;
import java.util.List;

final class RFC6532Multipart extends MultipartBody {
    private final List<BodyPart> bodyParts;

    public RFC6532Multipart(String subtype, final String boundary, final List<BodyPart> bodyParts) {
        super(subtype, boundary);
        this.bodyParts = bodyParts;
    }

    @Override
    public final List<BodyPart> getBodyParts() {
        return this.bodyParts;
    }

    @Override
    protected final void writePart(final BodyPart part, final OutputStream out) {
        for (final NameValuePair2 field: part.headers) {
            writeNameValue(field, MimeCharsets.rfc6532Charset, out);
        }
    }
}
