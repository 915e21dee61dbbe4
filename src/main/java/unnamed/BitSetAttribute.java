/*
 * Serializes an attribute made of four leading bytes, one flag byte and a bit set packed high bit
 * first. readData unpacks the set bits into an ascending array of positions, and writeData packs
 * them back after the same two header fields. dataToString prints the four bytes through
 * MessageUtil.addressToString, then the flags, then each position.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class BitSetAttribute extends Attribute {

	private static final long serialVersionUID = -9104259763909119805L;
	private byte[] data;
	private int flags;
	private int[] bits;

	BitSetAttribute() {
	}

	@Override
	Attribute createEmpty() {
		return new BitSetAttribute();
	}

	@Override
	void readData(ByteReader reader) throws FormatException {
		data = reader.readBytes(4);
		flags = reader.readU8();
		byte[] arrayOfByte = reader.readRemaining();
		List localArrayList = new ArrayList();
		// Bit j of byte i, counted from the high bit, becomes position i*8+j. For example, byte
		// 0x41 at index 1 yields positions 9 and 15.
		for (int i = 0; i < arrayOfByte.length; i++)
			for (int j = 0; j < 8; j++)
				if ((arrayOfByte[i] & 1 << 7 - j & 0xFF) != 0)
					localArrayList.add(new Integer(i * 8 + j));
		bits = new int[localArrayList.size()];
		for (int k = 0; k < localArrayList.size(); k++)
			bits[k] = ((Integer) localArrayList.get(k)).intValue();
	}

	@Override
	void writeData(ByteWriter writer, WriteContext writeContext, boolean flag) {
		writer.writeBytes(data);
		writer.writeU8(flags);
		// The output size comes from the last position, which readData leaves as the largest, so
		// last position 15 gives 2 bytes. An empty set writes no bytes, so trailing zero bytes
		// that were read are not written again.
		byte[] arrayOfByte = new byte[bits.length == 0 ? 0 : bits[(bits.length - 1)] / 8 + 1];
		for (int i = 0; i < bits.length; i++) {
			int j = bits[i];
			int k = j / 8;
			arrayOfByte[k] = ((byte) (arrayOfByte[k] | 1 << 7 - j % 8));
		}
		writer.writeBytes(arrayOfByte);
	}

	@Override
	String dataToString() {
		StringBuffer localStringBuffer = new StringBuffer();
		localStringBuffer.append(MessageUtil.addressToString(data));
		localStringBuffer.append(" ");
		localStringBuffer.append(flags);
		for (int i = 0; i < bits.length; i++)
			localStringBuffer.append(new StringBuffer(" ").append(bits[i]).toString());
		return localStringBuffer.toString();
	}

}
