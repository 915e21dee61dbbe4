package unnamed;

/**
 * The owner an event handler is made for (SessionEventHandler, PlaybackEventHandler).
 */
public interface Host {
}
