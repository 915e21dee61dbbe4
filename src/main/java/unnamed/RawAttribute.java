/*
 * Holds an attribute payload as uninterpreted bytes: reading takes whatever the reader has left,
 * writing emits it unchanged, and rawDataToString renders it.
 */
package unnamed;

public final class RawAttribute extends Attribute {

	private static final long serialVersionUID = -4193583311594626915L;
	private byte[] data;

	RawAttribute() {
	}

	@Override
	Attribute createEmpty() {
		return new RawAttribute();
	}

	@Override
	void readData(ByteReader reader) {
		data = reader.readRemaining();
	}

	@Override
	void writeData(ByteWriter writer, WriteContext writeContext, boolean flag) {
		writer.writeBytes(data);
	}

	@Override
	String dataToString() {
		return rawDataToString(data);
	}
}
