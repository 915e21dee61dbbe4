/*
 * Declares native bindings for writing MP4 files, plus two static operations that take an output
 * path and an input path. The writer calls follow a handle lifecycle: newInstance yields a long
 * handle, and every other instance method takes that handle first, through open, the video and
 * audio setters, the stream writes, close and release. Stream writes pass a ByteBuffer with a byte
 * length and a time value, and video writes also pass a keyframe int.
 */
package a.m.media.file;

import android.util.Log;

import java.nio.ByteBuffer;

public class MP4Writer 
{
	public static native long		concat(String outMP4File, String intMP4File);
	public static native long		convertToMP4(String outMP4File, String inAviFile);
	
    public static native long       newInstance();
    public static native int        open(long instance, String fileName);
    public static native int        setVideoWidth(long instance, int width);
    public static native int        setVideoHeight(long instance, int height);
    public static native int        setVideoFrameRate(long instance, int frameRate);
    public static native int        setVideoGOP(long instance, int videoGOP);
    public static native int        setVideoEncoding(long instance, int encoding);
    public static native int        setVideoEncMetadata(long instance, ByteBuffer data, int len);
    public static native int        setAudioEncoding(long instance, int encoding);
    public static native int        writeAudioStream(long instance, ByteBuffer data, int len, long timeUTC);
    public static native int        writeVideoStream(long instance, ByteBuffer data, int len, long timeUTC, int keyframe);
    public static native int        setWriteAudio(long instance, boolean isStartWriteAudio);
    public static native int        setFisheyeInfo(long instance, byte[] fish, int len);
    public static native int        close(long instance);
    public static native int        release(long instance);
    
    public static boolean MP4WriterLoaded = false;
    /**
     * Loads medialib, which holds these natives, when the class initializes, before any first
     * call. The flag therefore reads true once this class has initialized.
     */
    static 
    {
    	// Both log lines run before the flag is assigned, so each one prints false.
    	Log.v("jim", "loadLibrary medialib 0 MP4WriterLoaded = " + MP4WriterLoaded);
		System.loadLibrary("medialib");
		Log.v("jim", "loadLibrary medialib 1 MP4WriterLoaded = " + MP4WriterLoaded);
		MP4WriterLoaded = true;
    }

}
