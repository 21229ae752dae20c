package unnamed;

/**
 * A multipart header field: its name and value.
 */
final class NameValuePair2 {
    final String name;
    final String value;

    NameValuePair2(final String name, final String value) {
        this.name = name;
        this.value = value;
    }
}
