/*
 * A ClassPair subtype that adds no members of its own.
 */
package unnamed;

public interface ExtendedClassPair extends ClassPair {
}
