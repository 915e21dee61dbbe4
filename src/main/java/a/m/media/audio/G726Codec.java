package a.m.media.audio;

import java.nio.ByteBuffer;

/**
 * Native G726 codec wrapper. Handles are int; each comes from create and goes to encode, decode
 * and release.
 */
public class  G726Codec
{
	/**
	 * Create a decoder instance
	 * @param type codec type
	 * @return decoder instance
	 */
	static public native int	create(int type);

	static public native int	encode(int han, byte[] pcm, int size, byte[] g726);
	
    /**
     * Decode G726 to PCM.
     * @param han: decoder instance
     * @param in: input G726 data
     * @param size: input G726 data size in bytes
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
