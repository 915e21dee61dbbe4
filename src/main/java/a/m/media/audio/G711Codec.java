package a.m.media.audio;

import java.nio.ByteBuffer;

/**
 * Native G711 codec wrapper. Handles are int here, unlike AacCodec's long; each comes from create.
 */
public class  G711Codec
{
	/**
	 * Create a decoder instance
	 * @param type codec type
	 * @return decoder instance
	 */
	static public native int	create(int type);

	static public native int	encode(int han, byte[] pcm, int size, byte[] g711);
	
    /**
     * Decode G711 to PCM.
     * @param han: decoder instance
     * @param in: input G711 data
     * @param size: input G711 data size in bytes
     * @param pcm: output PCM data
     */
	static public native int	decode(int han, ByteBuffer in, int size, byte[] pcm);

    /**
     * Release the decoder instance.
     * @param han: decoder instance
     */
	static public native int	release(int han);
	
	/**
	 * Loads the angel library when the class initializes, so calls bind natively.
	 */
	static
	{
		System.loadLibrary("angel");
	}
}
