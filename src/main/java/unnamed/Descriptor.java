/*
 * Read-only description of an item: name, priority, count, visibility, enabled state, attributes,
 * kind, URI and source.
 */
package unnamed;

import java.net.URI;
import java.util.Map;

@Deprecated
public interface Descriptor<T> {
   String getName();

   int getPriority();

   int getCount();

   boolean isVisible();

   Map<String, PropertyValue> getAttributes();
   ItemKind getKind();
   boolean isEnabled();

   URI getUri();

   ItemSource getSource();
}
