package unnamed;

/**
 * Stand-in for the attribute value type of Descriptor; no members are called.
 */
public interface PropertyValue {
}
