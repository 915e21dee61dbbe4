/*
 * Holder constructed from a PrimaryViewState; it declares no fields or methods.
 */
package unnamed;

public class ViewStateHolder {

  public ViewStateHolder(PrimaryViewState viewState) {
  }
}
