package unnamed;

/**
 * A renderer that decodes the channels' media itself: it owns one CodecHolder (and BufferState)
 * per decoder channel. DewarpRenderer is the one.
 */
public interface MediaDecoder {
}
