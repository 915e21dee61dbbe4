/*
 * Declares a single native startup entry point, with medialib loaded when the class initializes.
 */
package a.m.media.ffmpeg;

import android.util.Log;

public class FFMpegJni
{
    public static native int startup();

    static
    {
    	Log.v("jim", "33 FFMpegJni loadLibrary medialib MP4WriterLoaded ");
        System.loadLibrary("medialib");
    }
}
