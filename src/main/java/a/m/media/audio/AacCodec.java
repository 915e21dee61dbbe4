package a.m.media.audio;

import java.nio.ByteBuffer;

/**
 * Native AAC decoder wrapper. The long handle from create is passed to decode and release.
 */
public class  AacCodec
{
    /**
     * Create a decoder instance
     * @return decoder instance.
     */
	static public native long	create();
	
    /**
     * Decode AAC data to PCM.
     * @param decoder decoder instance
     * @param inBuffer input AAC frame
     * @param inSize input AAC frame data, in bytes
     * @param outPCMData output PCM data
     */
	static public native int	decode(long decoder, ByteBuffer inBuffer, int inSize, byte[] outPCMData);

    /**
     * Release the decoder instance.
     * @param decoder decoder instance
     */
	static public native int	release(long decoder);
	
	/**
	 * The native methods are bound when the class initializes, before any first call.
	 */
	static
	{
		System.loadLibrary("medialib");
	}
}
