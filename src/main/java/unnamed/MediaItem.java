/*
 * Describes a media node with handle, label, session, payload, state flags and links to root and
 * parent.
 */
package unnamed;

public interface MediaItem {
    Frame getHandle();
    String getLabel();
    Track getSession();
    Object getPayload();

    boolean isEnabled ();
    boolean isValid();
    boolean isConnected();
    boolean isClosed();

    MediaItem getRoot();
    MediaItem getParent();
}
