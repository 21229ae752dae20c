package unnamed;

/**
 * Stand-in for the item kind type of Descriptor; no members are called.
 */
public interface ItemKind {
}
