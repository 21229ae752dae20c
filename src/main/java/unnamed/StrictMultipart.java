/*
 * Multipart writer that writes every header of each part in insertion order as ASCII "name: value"
 * lines, replacing characters outside ASCII during encoding.
 */
package unnamed;

import java.io.OutputStream;
import java.util.List;

final class StrictMultipart extends MultipartBody {
    private final List<BodyPart> bodyParts;

    public StrictMultipart(String subtype, final String boundary, final List<BodyPart> bodyParts) {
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
            // writeString encodes with the strict ASCII charset.
            writeString(field.name, out);
            writeBytes(colonSeparator, out);
            writeString(field.value, out);
            writeBytes(crlf, out);
        }
    }
}
