package unnamed;

/**
 * Opens the URLs an ad is clicked through to (AdEventListener.loadAd).
 */
public interface ClickHandler {
}
