package unnamed;

import java.nio.ByteBuffer;

/**
 * Plain mutable holder; data is null until a caller assigns one.
 */
public final class FrameBuffer {
    public int type = 0;
    public ByteBuffer data = null;
    public int length = 0;
    public long timestamp = 0;
}
