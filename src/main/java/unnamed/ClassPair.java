/*
 * Exposes two Class values through a pair of getters.
 */
package unnamed;

public interface ClassPair {
    Class getFirstClass();
    Class getSecondClass();
}
