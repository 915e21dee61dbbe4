package unnamed;

/**
 * What a DefaultModule is made from.
 */
public interface Provider {
}
