package unnamed;

/**
 * The item source type of Descriptor; no members are called.
 */
public interface ItemSource {
}
