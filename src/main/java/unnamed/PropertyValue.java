package unnamed;

/**
 * The attribute value type of Descriptor; no members are called.
 */
public interface PropertyValue {
}
