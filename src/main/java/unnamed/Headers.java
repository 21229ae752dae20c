/*
 * Ordered collection of name-value headers with case-insensitive lookup. Each header is appended
 * to a flat list and to a per-name list keyed by its lower-cased name, so iteration keeps
 * insertion order while getFirstHeader finds the earliest header with a given name.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Headers implements Iterable<NameValuePair2> {
    private final List<NameValuePair2> headers;
    private final Map<String, List<NameValuePair2>> headerIndex;

    public Headers() {
        this.headers = new LinkedList<NameValuePair2>();
        this.headerIndex = new HashMap<String, List<NameValuePair2>>();
    }

    public NameValuePair2 getFirstHeader(final String name) {
        if (name == null) {
            return null;
        }
        // Locale.US keeps lower-casing independent of the device locale, so "Content-Type" and
        // "content-type" share one key.
        final String key = name.toLowerCase(Locale.US);
        final List<NameValuePair2> headerList = this.headerIndex.get(key);
        return headerList != null && !headerList.isEmpty() ? headerList.get(0) : null;
    }

    public void addHeader(final NameValuePair2 header) {
        if (header == null) {
            return;
        }
        final String key = header.name.toLowerCase(Locale.US);
        List<NameValuePair2> headerList = this.headerIndex.get(key);
        if (headerList == null) {
            headerList = new LinkedList<NameValuePair2>();
            this.headerIndex.put(key, headerList);
        }
        headerList.add(header);
        this.headers.add(header);
    }

    @Override
    public Iterator<NameValuePair2> iterator() {
        // Iteration is read-only; remove on the iterator throws UnsupportedOperationException.
        return Collections.unmodifiableList(this.headers).iterator();
    }

    @Override
    public String toString() {
        return this.headers.toString();
    }
}
