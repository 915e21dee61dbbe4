package unnamed;

/**
 * Receives the item picked in a camera's context menu (ContextMenuDialog).
 */
public interface ActionSelectedCallback {
    /**
     * @param type  the item picked: 0 settings, 1 event recordings, 2 cloud recordings
     * @param nid   the camera's nid
     * @param index the camera's place in the list
     */
    void onCameraAction(int type, int nid, int index);
}
