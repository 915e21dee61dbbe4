package unnamed;

import java.nio.ByteBuffer;

public final class BufferSlot {
	/**
	 * index starts at -1 and buffer at null until a slot is assigned.
	 */
	public int index = -1;
	public ByteBuffer buffer = null;
	public int size = 0;
	public long offset = 0;
}
