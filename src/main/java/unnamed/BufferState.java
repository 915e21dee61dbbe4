package unnamed;

/**
 * The class for buffer state of each decoder.
 */
final class BufferState {
    int count = 0;
    boolean done = false;
    /**
     * 建構子.
     * @param decoder the decoder
     * @param index unused
     * @param count the count
     */
    public BufferState(final MediaDecoder decoder, final int index, final int count) {
        // Only count is stored. done starts false and index is ignored.
        this.count = count;
    }
}
