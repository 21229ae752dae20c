/*
 * Wraps a multipart body with a Content-Type header and a byte length, and derives from that
 * length how the content is sent: a known length makes it repeatable, while -1 makes it streaming
 * and chunked. Writing is passed straight to the body.
 */
package unnamed;

import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Built multipart content: the body, its Content-Type value and its length (-1 if
 * unknown, which makes the content streamed and chunked).
 */
final class MultipartContent {
    private final MultipartBody body;
    private final Header contentType;
    private final long length;

    MultipartContent(final MultipartBody body, final String contentType, final long length) {
        this.body = body;
        this.contentType = new BasicHeader("Content-Type", contentType);
        this.length = length;
    }

    boolean isRepeatable() {
        // Any known length, even 0, counts as repeatable; only -1 turns on streaming and chunking.
        return this.length != -1;
    }

    boolean isStreaming() {
        return !isRepeatable();
    }

    boolean isChunked() {
        return !isRepeatable();
    }

    Header getContentType() {
        return this.contentType;
    }

    long getContentLength() {
        return this.length;
    }

    /**
     * Always null, so no Content-Encoding header goes with the content.
     */
    Header getContentEncoding() {
        return null;
    }

    void writeTo(final OutputStream out) {
        this.body.writeTo(out);
    }
}
