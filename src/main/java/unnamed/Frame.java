package unnamed;

/**
 * The handle of a MediaItem.
 */
public interface Frame {
}
