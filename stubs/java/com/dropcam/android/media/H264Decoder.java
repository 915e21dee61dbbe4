/*
 * Stand-in for com.dropcam.android.media.H264Decoder (Dropcam's native H.264 decoder wrapper,
 * which no registry serves). The project only constructs it (VideoPlayer decodes with
 * MediaCodec), so the stand-in only keeps the option it is made with.
 */
package com.dropcam.android.media;

import android.util.Log;

public class H264Decoder {
    private final int option;

    public H264Decoder(int option) {
        this.option = option;
        Log.d("H264Decoder", "stand-in decoder, option=" + option);
    }
}
