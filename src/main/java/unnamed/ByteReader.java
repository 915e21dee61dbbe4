package unnamed;

/**
 * Reads an Attribute's data from a byte array; running past the end is a FormatException.
 */
final class ByteReader {
	private final byte[] buffer;
	private int pos;
	private final int end;

	ByteReader(byte[] buffer, int offset, int length) {
		this.buffer = buffer;
		this.pos = offset;
		this.end = offset + length;
	}

	private void require(int count) throws FormatException {
		if (count > this.end - this.pos) {
			throw new FormatException("end of input: need " + count + ", have " + (this.end - this.pos));
		}
	}

	int readU8() throws FormatException {
		require(1);
		return this.buffer[this.pos++] & 0xFF;
	}

	byte[] readBytes(int count) throws FormatException {
		require(count);
		byte[] out = new byte[count];
		System.arraycopy(this.buffer, this.pos, out, 0, count);
		this.pos += count;
		return out;
	}

	/** A byte string after its one-byte length. */
	byte[] readCountedBytes() throws FormatException {
		return readBytes(readU8());
	}

	byte[] readRemaining() {
		byte[] out = new byte[this.end - this.pos];
		System.arraycopy(this.buffer, this.pos, out, 0, out.length);
		this.pos = this.end;
		return out;
	}
}
