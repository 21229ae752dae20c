/*
 * Collects body parts and builds multipart content: build picks a fresh random boundary, copies
 * the parts, selects the body writer by mode and computes the content length once, at build time.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.apache.http.entity.mime.HttpMultipartMode;

public final class MultipartBuilder {
    private static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private String subtype;
    private HttpMultipartMode mode;
    private List<BodyPart> parts;

    /**
     * Defaults to form-data in strict mode with no part list until the first addPart.
     */
    MultipartBuilder() {
        super();
        this.subtype = "form-data";
        this.mode = HttpMultipartMode.STRICT;
        this.parts = null;
    }

    /**
     * configure and finish return the builder unchanged, allowing chained calls.
     */
    public MultipartBuilder configure(){
        return this;
    }

    final MultipartBuilder addPart(final BodyPart bodyPart) {
        if (bodyPart == null) {
            return this;
        }
        // The list is created on the first non-null part.
        if (this.parts == null) {
            this.parts = new ArrayList<BodyPart>();
        }
        this.parts.add(bodyPart);
        return this;
    }

    public MultipartBuilder setMode(HttpMultipartMode mode) {
        this.mode = mode;
        return this;
    }

    public MultipartBuilder finish(){
        return this;
    }

    final MultipartContent build() {
        final String subtype = this.subtype != null ? this.subtype : "form-data";
        final StringBuilder sb = new StringBuilder();
        final Random rand = new Random();
        // Boundary characters come from a 64-character set of letters, digits, '-' and '_', so
        // each build yields a new boundary.
        final int count = rand.nextInt(11) + 30; // a random size from 30 to 40
        for (int i = 0; i < count; i++) {
            sb.append(BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)]);
        }
        final String boundary = sb.toString();
        // Copying means parts added after build leave already built content unchanged; with no
        // parts the body holds only the closing boundary.
        final List<BodyPart> copy = this.parts != null ? new ArrayList<BodyPart>(this.parts) : Collections.<BodyPart>emptyList();
        final MultipartBody mp;
        final HttpMultipartMode mode = this.mode != null ? this.mode : HttpMultipartMode.STRICT;
        // A null mode falls back to strict, as does any mode other than browser-compatible and RFC
        // 6532.
        switch (mode) {
            case BROWSER_COMPATIBLE:
                mp = new BrowserCompatibleMultipart(subtype, boundary, copy);
                break;
            case RFC6532:
                mp = new RFC6532Multipart(subtype, boundary, copy);
                break;
            default:
                mp = new StrictMultipart(subtype, boundary, copy);
        }
        final String contentType = "multipart/form-data; boundary=" + boundary;
        return new MultipartContent(mp, contentType, mp.getContentLength());
    }
}
