package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Writes an Attribute's data; toByteArray gives what was written.
 */
final class ByteWriter {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	void writeU8(int value) {
		this.out.write(value & 0xFF);
	}

	void writeBytes(byte[] data) {
		this.out.write(data, 0, data.length);
	}

	/** A byte string after its one-byte length (at most 255 bytes). */
	void writeCountedBytes(byte[] data) {
		if (data.length > 255) {
			throw new IllegalArgumentException("counted string longer than 255 bytes");
		}
		writeU8(data.length);
		writeBytes(data);
	}

	byte[] toByteArray() {
		return this.out.toByteArray();
	}
}
