package unnamed;

/**
 * The state a ViewStateHolderTwo is made from.
 */
public interface SecondaryViewState {
}
