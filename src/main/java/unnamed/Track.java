package unnamed;

/**
 * The session of a MediaItem.
 */
public interface Track {
}
