/*
 * Declares native bindings to a stream player in the angel library, which is loaded when the class
 * initializes. newInstance returns an int handle, and every other method takes that handle first.
 * The URL, credentials and HTTP port are set on the handle, and the frame getters fill a
 * ByteBuffer that the caller supplies.
 */
package a.m.media.player;

import java.nio.ByteBuffer;

public class player 
{
    public static native int    newInstance();
    public static native int    setURL(int han, String url);
    public static native int    setUsername(int han, String username);
    public static native int    setPassword(int han, String password);
    public static native int    setHttpPort(int han, int port);
    public static native int    getAFrameReady(int han);
    public static native int    getAFrame(int han, ByteBuffer data);
    public static native long   getDecPTS(int han);
    public static native int    getVFrame(int han, ByteBuffer data);
    public static native String getVideoCodecName(int han);
    public static native String getSpropParamSets(int han);
    public static native String getAudioCodecName(int han);
    public static native int    startup(int han);
    public static native int    endup(int han);
    public static native int    release(int han);
    
    static 
    {
		System.loadLibrary("angel");
    }
}
