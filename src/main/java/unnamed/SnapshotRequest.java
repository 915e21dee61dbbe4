package unnamed;

/**
 * One renderer slot's snapshot order. doSnapShot sets count (the camera index the file is named
 * after) and done; the next drawn frame of the slot saves the screenshot and clears done.
 */
final class SnapshotRequest {
    private final DewarpRenderer renderer;
    final int slot;
    volatile int count;
    volatile boolean done = false;

    SnapshotRequest(DewarpRenderer renderer, int slot, int count) {
        this.renderer = renderer;
        this.slot = slot;
        this.count = count;
    }
}
