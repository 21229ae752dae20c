package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;

/**
 * Multipart form entity; the body is built lazily and cached until a part is added.
 */
@Deprecated
public final class MultipartHttpEntity implements HttpEntity {
    private static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private final MultipartBuilder builder;
    /**
     * Volatile so a body built on one thread is seen on others; null means rebuild. Each build
     * draws a new random boundary.
     */
    private volatile MultipartContent cachedBody;

    /**
     * Creates an entity in strict mode.
     */
    public MultipartHttpEntity() {
        this(HttpMultipartMode.STRICT);
    }

    private MultipartHttpEntity(final HttpMultipartMode mode) {
        super();
        this.builder = new MultipartBuilder().setMode(mode).finish().configure();
        this.cachedBody = null;
    }

    /**
     * The byte argument only selects this overload; its value is never used.
     */
    public MultipartHttpEntity(final HttpMultipartMode mode, byte ignored) {
        this(mode);
    }

    private MultipartContent getBody() {
        if (this.cachedBody == null) {
            this.cachedBody = this.builder.build();
        }
        return this.cachedBody;
    }

    /**
     * Adds a new body part to the entity.
     *
     * @param name    the name of the body part
     * @param content the body part itself
     */
    public void addPart(final String name, final ContentBody content) {
        final BodyPart part = new BodyPart(name, content);
        this.builder.addPart(part);
        // The next access rebuilds the body, with this part and with a new boundary.
        this.cachedBody = null;
    }

    @Override
    public boolean isRepeatable() {
        return getBody().isRepeatable();
    }

    @Override
    public boolean isStreaming() {
        return getBody().isStreaming();
    }

    @Override
    public void consumeContent() {
        // Non-streaming content needs no cleanup, so for it this does nothing.
        if (isStreaming()) {
            throw new UnsupportedOperationException("Streaming entity does not implement #consumeContent()");
        }
    }

    /**
     * Not supported; use {@link #writeTo(java.io.OutputStream)} instead.
     */
    @Override
    public InputStream getContent() {
        throw new UnsupportedOperationException("Multipart form entity does not implement #getContent()");
    }

    /**
     * Returns the content type, including the boundary.
     */
    @Override
    public Header getContentType() {
        return getBody().getContentType();
    }

    /**
     * Returns the content length, or -1 if any body part has an unknown length.
     */
    @Override
    public long getContentLength() {
        return getBody().getContentLength();
    }

    @Override
    public Header getContentEncoding() {
        return getBody().getContentEncoding();
    }

    @Override
    public boolean isChunked() {
        return getBody().isChunked();
    }

    /**
     * Writes every part of the multipart message in the order in which the parts have been added.
     */
    @Override
    public void writeTo(OutputStream output) {
        // Must use the same cached build as getContentType. Adding a part in between changes the
        // boundary, and the written body would no longer match the header.
        getBody().writeTo(output);
    }
}
