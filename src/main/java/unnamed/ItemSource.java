package unnamed;

/**
 * Stand-in for the item source type of Descriptor; no members are called.
 */
public interface ItemSource {
}
