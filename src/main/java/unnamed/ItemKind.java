package unnamed;

/**
 * The item kind type of Descriptor; no members are called.
 */
public interface ItemKind {
}
