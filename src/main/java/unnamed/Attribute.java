package unnamed;

import java.io.Serializable;

/**
 * One typed data item read from and written to a binary message (BitSetAttribute, DataAttribute,
 * RawAttribute): each kind reads its bytes, writes them back and renders them as text.
 */
abstract class Attribute implements Serializable {
	private static final long serialVersionUID = 1L;

	/** A new item of the same kind, to be filled by readData. */
	abstract Attribute createEmpty();

	abstract void readData(ByteReader reader) throws FormatException;

	abstract void writeData(ByteWriter writer, WriteContext context, boolean flag);

	abstract String dataToString();

	/**
	 * The bytes as text: printable ASCII as is, '"' and '\\' escaped with '\\', other bytes as
	 * \ddd (decimal); in double quotes when quote is true.
	 */
	static String bytesToText(byte[] data, boolean quote) {
		StringBuilder sb = new StringBuilder();
		if (quote) {
			sb.append('"');
		}
		for (int i = 0; i < data.length; i++) {
			int b = data[i] & 0xFF;
			if (b < 0x20 || b >= 0x7f) {
				sb.append('\\');
				sb.append((char) ('0' + b / 100));
				sb.append((char) ('0' + (b / 10) % 10));
				sb.append((char) ('0' + b % 10));
			} else {
				if (b == '"' || b == '\\') {
					sb.append('\\');
				}
				sb.append((char) b);
			}
		}
		if (quote) {
			sb.append('"');
		}
		return sb.toString();
	}

	/** Unparsed data as "\# length hex" (the generic form of RFC 3597). */
	static String rawDataToString(byte[] data) {
		StringBuilder sb = new StringBuilder("\\# ");
		sb.append(data.length);
		if (data.length > 0) {
			sb.append(' ');
			for (int i = 0; i < data.length; i++) {
				sb.append(Character.forDigit((data[i] >> 4) & 0xF, 16));
				sb.append(Character.forDigit(data[i] & 0xF, 16));
			}
		}
		return sb.toString();
	}
}
