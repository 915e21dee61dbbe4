/*
 * Holder constructed from a SecondaryViewState; it declares no fields or methods.
 */
package unnamed;

public class ViewStateHolderTwo {

  public ViewStateHolderTwo(SecondaryViewState viewState) {}
}
