package unnamed;

import java.nio.ByteBuffer;

public final class BufferSlot {
	/**
	 * type starts at -1 and data at null until a slot is assigned.
	 */
	public int type = -1;
	public ByteBuffer data = null;
	public int length = 0;
	public long timestamp = 0;
}
