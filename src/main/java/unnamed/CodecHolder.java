package unnamed;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Volatiles holding codecs and their variables.
 */
public final class CodecHolder {
    /** The index, -1 when unset. */
    public volatile int index = -1;
    /** The codec. */
    public volatile MediaCodec codec = null;
    /** The input buffers. */
    public volatile ByteBuffer[] inputBuffers = null;
    /** The output buffers. */
    public volatile ByteBuffer[] outputBuffers = null;

    /**
     * The fields are volatile so writes on one thread are visible to others. The decoder argument
     * is not kept.
     */
    public CodecHolder(MediaDecoder decoder) {
    }
}
