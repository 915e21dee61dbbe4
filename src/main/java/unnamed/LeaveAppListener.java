package unnamed;

/**
 * Told when an ad makes the user leave the app (AdEventListener.loadAd).
 */
public interface LeaveAppListener {
}
