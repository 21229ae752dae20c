/*
 * Builds the part's three headers once, in the constructor, from the body's filename, charset,
 * MIME type and transfer encoding.
 */
package unnamed;

/**
 * A multipart part: a named body with its Content-Disposition, Content-Type and
 * Content-Transfer-Encoding headers.
 */
final class BodyPart {
    final ContentBody body;
    final Headers headers = new Headers();

    BodyPart(final String name, final ContentBody body) {
        this.body = body;
        final String filename = body.getFilename();
        // For example, name "file" and filename "a.png" give form-data; name="file";
        // filename="a.png".
        headers.addHeader(new NameValuePair2("Content-Disposition", "form-data; name=\"" + name + "\""
                + (filename != null ? "; filename=\"" + filename + "\"" : "")));
        final String charset = body.getCharset();
        headers.addHeader(new NameValuePair2("Content-Type", body.contentType.getMimeType()
                + (charset != null ? "; charset=" + charset : "")));
        headers.addHeader(new NameValuePair2("Content-Transfer-Encoding", body.getTransferEncoding()));
    }
}
