package unnamed;

/**
 * Told when an ad opens or closes an overlay (AdEventListener.loadAd).
 */
public interface OverlayListener {
}
