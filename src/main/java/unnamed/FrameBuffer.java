package unnamed;

import java.nio.ByteBuffer;

/**
 * Plain mutable holder; buffer is null until a caller assigns one.
 */
public final class FrameBuffer {
    public int flags = 0;
    public ByteBuffer buffer = null;
    public int length = 0;
    public long timestamp = 0;
}
