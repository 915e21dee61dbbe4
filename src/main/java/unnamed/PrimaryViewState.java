package unnamed;

/**
 * The state a ViewStateHolder is made from.
 */
public interface PrimaryViewState {
}
