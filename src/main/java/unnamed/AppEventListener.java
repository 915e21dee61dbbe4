package unnamed;

/**
 * Receives the app events of an ad (AdEventListener.loadAd).
 */
public interface AppEventListener {
}
