/*
 * Keeps an attribute payload as one counted byte string: readCountedBytes fills it,
 * writeCountedBytes emits it and bytesToText renders it.
 */
package unnamed;

public final class DataAttribute extends Attribute {

	private static final long serialVersionUID = 4267576252335579764L;
	private byte[] data;

	DataAttribute() {
	}

	@Override
	Attribute createEmpty() {
		return new DataAttribute();
	}

	@Override
	void readData(ByteReader reader) throws FormatException {
		data = reader.readCountedBytes();
	}

	@Override
	void writeData(ByteWriter writer, WriteContext context, boolean flag) {
		writer.writeCountedBytes(data);
	}

	@Override
	String dataToString() {
		return bytesToText(data, true);
	}

}
