package unnamed;

/**
 * Told of the clicks on an ad (AdEventListener.loadAd).
 */
public interface ClickListener {
}
