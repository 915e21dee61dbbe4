/*
 * Plays a live network video stream on a background thread. A native player connects using the
 * public URL, port and credential fields, then hands back one H.264 frame at a time. Each frame
 * goes into a MediaCodec decoder that draws onto the SurfaceHolder's surface. A separate audio
 * thread runs alongside, and the codec-name string the player reports is passed on once per
 * connection to the listener. The public fields and listener must be set before start(), and
 * setting stopped ends the retry loop. Codec state is shared between creation and release through
 * codecStarted and two buffer flags, under one static lock.
 */
package unnamed;

import a.m.media.audio.AacCodec;
import a.m.media.ffmpeg.FFMpegJni;
import a.m.media.player.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.dropcam.android.media.H264Decoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Runs as its own thread, and every connection attempt and decode step happens inside run().
 * Frames are copied into videoQueue and pendingFrames, and each of those lists is touched only
 * while holding this object's monitor.
 */
public final class VideoPlayer extends Thread {
    /**
     * Used doubled as the AudioTrack buffer size in recreateAudioTrack: 1280 << 1 = 2560 bytes,
     * the same size configureAudioTrack uses.
     */
    static int pcmFrameSize = 1280;
    /**
     * Only ever compared with 100. At 100, non-type-1 frames are decoded only after the first
     * picture has come out of the decoder. At any other value they are never sent to the decoder.
     */
    private static volatile int readyThreshold = 100;
    public static volatile int sharedState = -1;
    /**
     * Static, so every instance shares it. It serializes FFMpegJni.startup, decoder creation and
     * decoder release across players.
     */
    private static Object codecLock = new Object();

    /**
     * Native AAC decoder handle, where zero means none. releaseAudioDecoder frees it only when it
     * is nonzero and then sets it back to zero.
     */
    long audioDecoderHandle;

    private Thread audioThread;
    AudioTrack audioTrack;
    boolean audioRunning, audioReady, waitingForAudio, audioConfigured;
    volatile boolean running;
    /**
     * Running total of bytes added by pushFrame. It goes back to zero whenever pendingFrames is
     * cleared.
     */
    private int queuedBytes;

    public int httpPort;
    public String password, username, url;
    public SessionEventListener listener;
    private int loopRetries; // connection retry count
    /**
     * Handle from player.newInstance(), replaced on each connection attempt and released at the
     * end of runPlaybackLoop.
     */
    int playerHandle;
    public volatile boolean stopped; // stops the playback loop
    private int stateCounter;
    /**
     * videoQueue holds copies made by queueFrame, while pendingFrames holds copies made by
     * pushFrame.
     */
    private ArrayList videoQueue, pendingFrames;
    /**
     * Direct buffer of 300000 bytes in native byte order, reused for every frame that
     * player.getVFrame writes. Frames larger than this cannot be held.
     */
    private ByteBuffer frameBuffer;
    private MediaCodec.BufferInfo bufferInfo;
    private MediaCodec mediaCodec, spareCodec;
    private MediaFormat videoMediaFormat;
    /**
     * Used only as an empty synchronized block when runPlaybackLoop starts.
     */
    private Object syncLock;
    private Surface[] surfaces;
    private SurfaceHolder surfaceHolder;
    private SurfaceTexture[] surfaceTextures;
    /**
     * Set only after MediaCodec.start() succeeds. releaseVideoCodec does nothing at all while it
     * is false.
     */
    private volatile boolean codecStarted;
    /**
     * Set once the codec's input and output buffers have been fetched. releaseVideoCodec drains,
     * stops and releases the codec only when both are true.
     */
    private boolean inputFormatChanged, outputFormatChanged;
    private int frameLength;
    int mode;
    /**
     * defaultWidth and height (640 by 480) are the dimensions given to the decoder's MediaFormat.
     */
    private int defaultWidth;
    /**
     * Smoothed length of type-1 frames, updated in the frame loop.
     */
    private int partialLength;
    private int height;
    private volatile int pendingState = 0;
    int lastSurfaceIndex;
    volatile boolean playerStopped;

    /**
     * Only sets up fields and buffers. No connection is made until the thread runs.
     */
    public VideoPlayer(Context context, SurfaceHolder holder){
        stateCounter = 0;
        videoQueue = new ArrayList();
        pendingFrames = new ArrayList();
        queuedBytes = 0;
        pendingState = 0;
        mode = 1;
        playerHandle = 0;
        bufferInfo = null;
        mediaCodec = null;
        videoMediaFormat = null;
        loopRetries = 0;
        playerStopped = false;
        // Byte decoder buffer
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(300000);
        frameBuffer = byteBuffer.order(ByteOrder.nativeOrder());
        syncLock = new Object();
        lastSurfaceIndex = -1;
        defaultWidth = 640;
        height = 480;
        codecStarted = false;
        inputFormatChanged = false;
        outputFormatChanged = false;
        httpPort = 80;
        // Runs after the earlier field assignments, so its values for bufferInfo, lastSurfaceIndex
        // and the audio flags are the ones that take effect.
        resetState();
        surfaceHolder = holder;
        new H264Decoder(1);
        int bufferSize = (defaultWidth * height) * 2;
        ByteBuffer.allocateDirect(bufferSize).order(ByteOrder.nativeOrder());
        partialLength = 0;
    }

    /**
     * Puts the audio, surface and codec helper fields back to their starting values. audioReady
     * and waitingForAudio start out true, while every other flag starts out false.
     */
    private void resetState() {
        frameLength = 0;
        audioDecoderHandle = 0L;
        audioThread = null;
        audioRunning = false;
        queuedBytes = 0;
        audioTrack = null;
        audioReady = true;
        running = false;
        waitingForAudio = true;
        audioConfigured = false;
        surfaceTextures = new SurfaceTexture[2];
        int[] surfaceNames = {0, 0};
        surfaces = new Surface[2];
        bufferInfo = null;
        lastSurfaceIndex = -1;
        spareCodec = null;
    }

    /**
     * Walks the platform codec list, stops at the first encoder that lists "video/avc"
     * (case-insensitive), and returns the first color format it advertises. It returns -1 when
     * there are no capabilities or no formats.
     */
    private static int findAvcColorFormat() {
        int cinfos = MediaCodecList.getCodecCount();
        MediaCodecInfo ci = null;
        boolean isAvc = false;
        for (int i = 0; i < cinfos; i++) {
            ci = MediaCodecList.getCodecInfoAt(i);
            if (ci.isEncoder()) {
                isAvc = false;
                String[] types = ci.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase("video/avc")) {
                        isAvc = true;
                        break;
                    }
                }
                if (isAvc) {
                    break;
                }
            }
        }
        // ci is whichever codec the scan stopped on, which is the last codec in the list if no AVC
        // encoder was found.
        MediaCodecInfo.CodecCapabilities cc = ci.getCapabilitiesForType("video/avc");
        int fmt = -1;
        if (cc == null) {
            return -1;
        }
        if (cc.colorFormats.length > 0) {
            fmt = cc.colorFormats[0];
            Log.d("zzz", "color_fmt=" + fmt);
        }
        return fmt;
    }

    /**
     * Returns -1 for a null slice or a length of zero or less, and returns 0 otherwise, even for
     * ids that are ignored. Type 1 starts a fresh queue. Type 2 is kept only after a type-1 frame
     * is already queued, so the arrival order 2,1,2,2 leaves the queue holding 1,2,2.
     */
    private int queueFrame(int id, ByteBuffer slice, int length, long timestamp) {
        synchronized (this) {
            if (slice != null && length > 0) {
                switch (id) {
                    case 1:
                        // A new type-1 frame throws away everything queued before it, including
                        // pushFrame's list and its byte count.
                        if (!videoQueue.isEmpty()) {
                            videoQueue.clear();
                            synchronized (this) {
                                pendingFrames.clear();
                                queuedBytes = 0;
                            }
                        }
                        if (videoQueue.isEmpty()) {
                            FrameBuffer frameData = new FrameBuffer();
                            frameData.type = id;
                            // The copy gets 32 bytes beyond arrayOffset plus length as headroom.
                            frameData.data = ByteBuffer.allocateDirect(slice.arrayOffset() + length + 32);
                            System.arraycopy(slice.array(), slice.arrayOffset(), frameData.data.array(), frameData.data.arrayOffset(), length);
                            frameData.length = length;
                            frameData.timestamp = timestamp;
                            videoQueue.add(frameData);
                        }
                        return 0;
                    case 2:
                        // A type-2 frame arriving while the queue is empty is dropped.
                        if (!videoQueue.isEmpty()) {
                            FrameBuffer frameData = new FrameBuffer();
                            frameData.type = id;
                            frameData.data = ByteBuffer.allocateDirect(slice.arrayOffset() + length + 32);
                            System.arraycopy(slice.array(), slice.arrayOffset(), frameData.data.array(), frameData.data.arrayOffset(), length);
                            frameData.length = length;
                            frameData.timestamp = timestamp;
                            videoQueue.add(frameData);
                        }
                        return 0;
                    default:
                        return 0;
                }
            }
            return -1;
        }
    }

    /**
     * Always sets waitingForAudio to false and returns false, whatever value is passed in.
     */
    static boolean clearWaitingForAudio(VideoPlayer videoPlayer, boolean value) {
        videoPlayer.waitingForAudio = false;
        return false;
    }

    /**
     * Creates, configures and starts an AVC decoder under codecLock, rendering to the holder's
     * surface with videoMediaFormat. It returns 0 on success. On failure it returns -1 and sets
     * mediaCodec to null. codecStarted becomes true only after start() succeeds.
     */
    private int startVideoCodec() {
        int result = 0;
        try {
            synchronized (codecLock) {
                mediaCodec = MediaCodec.createDecoderByType("video/avc");
                try {
                    if (surfaces[0] == null) {
                        Log.i("sam", new StringBuilder().append("ch").append(0).append(" surface = null").toString());
                    }
                    Log.i("sam", "ch" + 0 + "  videoMediaFormat = " + this.videoMediaFormat);
                    mediaCodec.configure(this.videoMediaFormat, this.surfaceHolder.getSurface(), null, 0);
                    mediaCodec.setVideoScalingMode(2);
                } catch (Exception e2) {
                    Log.d("sam", "ch" + 0 + ": cre_vid_mcodec_file: " + 880 + ", e=" + Log.getStackTraceString(e2));
                    // codecStarted is still false here, so releaseVideoCodec does nothing. The
                    // explicit release() that follows is what frees the configured codec.
                    releaseVideoCodec();
                    mediaCodec.release();
                    mediaCodec = null;
                    return -1;
                }
                try {
                    mediaCodec.start();
                    Log.d("zzz", "ch" + 0 + ": start_media_codec=" + mediaCodec);
                    this.codecStarted = true;
                } catch (Exception e) {
                    Log.d("sam", "ch" + 0 + ": cre_vid_mcodec_file: " + 890 + ", e=" + Log.getStackTraceString(e));
                    releaseVideoCodec();
                    mediaCodec.release();
                    mediaCodec = null;
                    result = -1;
                }
            }
        } catch (Exception e22) {
            Log.d("sam", "ch" + 0 + ": cre_vid_mcodec_file: " + 626 + ", e=" + Log.getStackTraceString(e22));
            releaseVideoCodec();
            result = -1;
        }
        return result;
    }

    /**
     * Synchronized on this object, like queueFrame and the cleanup in runPlaybackLoop. It rejects
     * null buffers and lengths outside 1..65536 with -1. Otherwise it appends a copy to
     * pendingFrames and returns 0.
     */
    final synchronized int pushFrame(int type, ByteBuffer buffer, int length, long pts) {
        if (buffer == null || length <= 0 || length > 65536) {
            return -1;
        }
        // Once the byte count reaches 1048576, the oldest entry is dropped before the new one is
        // added.
        if (this.queuedBytes >= 1048576) {
            this.pendingFrames.remove(0);
        }
        BufferSlot data = new BufferSlot();
        data.type = type;
        // A heap-backed source is copied from its backing array starting at arrayOffset. Any other
        // buffer is read with a relative get, which moves that buffer's position forward by
        // length.
        if (buffer.hasArray()) {
            data.data = ByteBuffer.allocateDirect(buffer.arrayOffset()+length+32).order(ByteOrder.nativeOrder());
            System.arraycopy(buffer.array(), buffer.arrayOffset(), data.data.array(), data.data.arrayOffset(), length);
        } else {
            data.data = ByteBuffer.allocateDirect(length+32).order(ByteOrder.nativeOrder());
            buffer.get(data.data.array(), 0, length);
        }
        data.length = length;
        data.timestamp = pts;
        this.pendingFrames.add(data);
        this.queuedBytes += length;
        return 0;
    }

    /**
     * Only acts in mode 1. codecId 2048 creates an 8000 Hz AudioTrack with a 2560-byte buffer at
     * full volume on both channels. 4096 only marks audio as configured, without creating a track.
     * Any other id leaves audioConfigured unchanged.
     */
    static void configureAudioTrack(VideoPlayer videoPlayer, int codecId) {
        switch (videoPlayer.mode) {
            case 1:
                if (codecId == 2048) {
                    videoPlayer.audioTrack = new AudioTrack(3, 8000, 4, 2, 2560, 1);
                    videoPlayer.audioTrack.setStereoVolume(1.0F, 1.0F);
                    videoPlayer.audioConfigured = true;
                } else if (codecId == 4096) {
                    videoPlayer.audioConfigured = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Always clears running and returns false, whatever value is passed in.
     */
    static boolean clearRunning(VideoPlayer videoPlayer, boolean value) {
        videoPlayer.running = false;
        return false;
    }

    /**
     * Runs one connection: build the decoder format, start the native player, start the audio
     * thread, then pull, timestamp and decode frames until stopped or an error. Everything is torn
     * down before returning. Return values are 0 when stopped normally, -182 after a stream end or
     * stall or a codec start failure, and -1 on setup errors or exceptions.
     */
    private int runPlaybackLoop() {
        // Blocks until no other thread holds syncLock, then goes on at once.
        synchronized (this.syncLock) {
        }
        // False until the decoder has produced its first picture. It switches the loop between its
        // startup and steady-state timeouts.
        boolean video_frame_ever_decoded_ok = false;
        this.bufferInfo = null;
        this.frameBuffer.clear();
        this.codecStarted = false;
        this.inputFormatChanged = false;
        this.outputFormatChanged = false;
        this.lastSurfaceIndex = -1;
        try {
            this.bufferInfo = new MediaCodec.BufferInfo();
            this.videoMediaFormat = MediaFormat.createVideoFormat("video/avc", this.defaultWidth, this.height);
            this.videoMediaFormat.setInteger("max-input-size", 0);
            // findAvcColorFormat returns -1 when no format is found, and that value is stored as
            // is.
            this.videoMediaFormat.setInteger("color-format",  findAvcColorFormat());
        } catch (Exception e72) {
            Log.i("sam", "ch" + 0 + ": url_loop: 501, e=" + Log.getStackTraceString(e72));
            return -1;
        }
        int result = 0;
        try {
            Log.d("zzz", "ch" + 0 + ": url_loop: 504");
            switch (this.mode) {
                // The native player gets its URL, port and credentials before startup(). All of
                // them come from the public fields, which must already be set.
                case 1:
                    int state = this.pendingState;
                    this.playerHandle = player.newInstance();
                    player.setURL(this.playerHandle, this.url);
                    player.setHttpPort(this.playerHandle, this.httpPort);
                    player.setUsername(this.playerHandle, this.username);
                    player.setPassword(this.playerHandle, this.password);
                    player.startup(this.playerHandle);
                    long start_t = System.currentTimeMillis();
                    break;
            }
            this.audioRunning = false;

            // audioRunning is set before the thread starts, and releaseAudioDecoder clears it
            // again during teardown.
            this.audioThread = new Thread(new AudioPlaybackTask(this));
            this.audioRunning = true;
            this.waitingForAudio = true;
            this.audioThread.start();
            switch (this.mode) {
                case 1:
                    Log.i("sam", new StringBuilder().append("ch").append(0).append(" DEC_LOOP Enter 3267").toString());
                    int ptime_out_cnt = 0;
                    long pretimestamp = 0;
                    int blk_len = 0;
                    long first_fts = 0;
                    frameLoop:
                    while (!this.stopped) {
                        long timetsamp = System.currentTimeMillis();
                        this.frameBuffer.position(0);
                        long frame_ts = player.getDecPTS(this.playerHandle);
                        this.frameLength = player.getVFrame(this.playerHandle, this.frameBuffer);
                        String codec = player.getVideoCodecName(this.playerHandle);
                        if (codec.equalsIgnoreCase("H264")) {
                            // ptime_out_cnt lets only the first recognised codec status of a
                            // connection reach the listener. "H264" fires onReady, names
                            // containing "failed" fire onError, "401 Unauthorized" fires onClosed,
                            // and H265 or JPEG fire onRetry. It is never reset inside the loop, so
                            // later statuses are ignored.
                            if (ptime_out_cnt == 0) {
                                if (this.listener != null) {
                                    this.listener.onReady();
                                }
                                ptime_out_cnt = 1;
                            }
                        } else if ((codec.contains("Failed to find network") || codec.contains("failed")) && ptime_out_cnt == 0) {
                            Log.v("zzz", "vcodec = " + codec);
                            if (this.listener != null) {
                                this.listener.onError();
                            }
                            ptime_out_cnt = 1;
                        } else if (codec.contains("401 Unauthorized") && ptime_out_cnt == 0) {
                            Log.v("zzz", "vcodec = " + codec);
                            if (this.listener != null) {
                                this.listener.onClosed();
                            }
                            ptime_out_cnt = 1;
                        } else if ((codec.contains("H265") || codec.contains("JPEG")) && ptime_out_cnt == 0) {
                            Log.v("zzz", "vcodec = " + codec);
                            if (this.listener != null) {
                                this.listener.onRetry();
                            }
                            ptime_out_cnt = 1;
                        }
                        // Lengths below 2 count as no frame. A status of -182 ends the connection
                        // at once.
                        if (this.frameLength < 2) {
                            if (this.frameLength == -182) {
                                Log.i("sam", "ch" + 0 + " -182 vFrameLength " + 3403);
                                result = -182;
                                break frameLoop;
                            }
                            // No frame yet: wait and give up after about 10 seconds
                            try {
                                Thread.sleep(33);
                            } catch (Exception e3) {
                            }
                            // Each empty poll adds 33 ms. After 304 empty polls in a row (304 × 33
                            // = 10032 ≥ 10000), the connection ends with -182. Every frame that
                            // reaches a decode step sets the counter back to zero.
                            blk_len += 33;
                            if (blk_len >= 10000) {
                                result = -182;
                                break frameLoop;
                            }
                            continue;
                        }
                        this.loopRetries = 0;
                        // The decoder is created only when the first real frame arrives. Fetching
                        // the input and output buffers marks the codec as needing a full drain and
                        // release later. If startVideoCodec fails, the connection ends with -182.
                        if (!video_frame_ever_decoded_ok) {
                            switch (this.mode) {
                                case 1:
                                    if (!this.inputFormatChanged) {
                                        if (startVideoCodec() != 0) {
                                            result = -182;
                                            break frameLoop;
                                        }
                                        this.mediaCodec.getInputBuffers();
                                        this.inputFormatChanged = true;
                                        this.mediaCodec.getOutputBuffers();
                                        this.outputFormatChanged = true;
                                    }
                                    // first_fts is taken again from each frame until the first
                                    // picture comes out. After that it changes only in the
                                    // negative-PTS branches below.
                                    first_fts = frame_ts;
                                    break;
                                default:
                                    first_fts = frame_ts;
                                    break;
                            }
                        }
                        long playerTimestamp;
                        // A non-negative PTS is used as is. A negative PTS is made relative to a
                        // negative first_fts: first -500 and frame -300 give 200. If the result is
                        // negative, for example frame -700 giving -200, it becomes 0 and first_fts
                        // is moved to -700. A negative frame after a non-negative first_fts also
                        // becomes 0 and resets the base.
                        if (frame_ts < 0) {
                            if (first_fts < 0) {
                                playerTimestamp = 0 - first_fts + frame_ts;
                                if (playerTimestamp < 0) {
                                    Log.e("sam", "ch" + 0 + ": vid: fts=" + frame_ts + ", new_fts=" + playerTimestamp + ", first_fts=" + first_fts);
                                    playerTimestamp = 0;
                                    first_fts = frame_ts;
                                }
                            } else {
                                Log.e("sam", "ch" + 0 + ": vid: fts=" + frame_ts + ", first_fts=" + first_fts);
                                playerTimestamp = 0;
                                first_fts = frame_ts;
                            }
                        } else {
                            playerTimestamp = frame_ts;
                        }
                        this.frameBuffer.position(0);
                        this.frameBuffer.get(4);
                        if (pretimestamp > 0) {
                            long encIntervalTime = System.currentTimeMillis();
                        }
                        pretimestamp = System.currentTimeMillis();
                        int no_frame_slice;
                        // NAL header byte after the 4-byte start code
                        switch (this.frameBuffer.get(4)) {
                            // Header bytes 39 and 103 are queued as type 1 and always go on to
                            // decoding. partialLength moves two fifths of the way toward the new
                            // length, with integer division: 1000 then 2000 gives 1000 + 2000/5 =
                            // 1400.
                            case (byte) 39:
                            case (byte) 103:
                                queueFrame(1, this.frameBuffer, this.frameLength, playerTimestamp);
                                if (this.partialLength == 0) {
                                    this.partialLength = this.frameLength;
                                } else {
                                    this.partialLength += ((this.frameLength - this.partialLength) * 2) / 5;
                                }
                                no_frame_slice = 0;
                                break;
                            default:
                                // Every other header byte is queued as type 2, and whether it is
                                // decoded depends on readyThreshold and whether a picture has
                                // already come out.
                                queueFrame(2, this.frameBuffer, this.frameLength, playerTimestamp);

                                if (readyThreshold == 100) {
                                    no_frame_slice = video_frame_ever_decoded_ok ? 0 : 1;
                                } else {
                                    no_frame_slice = 1;
                                }
                                break;
                        }
                        // Frames that skip decoding still reset the empty-poll counter before the
                        // next read.
                        if (no_frame_slice != 0) {
                            blk_len = 0;
                            continue;
                        }
                        long queue_start_t = System.currentTimeMillis();
                        int inputBufferIndex = -1;
                        int timeoutUs;
                        int retry_limit;
                        // After the first picture, the decoder gets a single attempt with a 100 ms
                        // output wait. Before it, up to 100 attempts with 10 ms waits each
                        // re-queue the same frame until a picture comes out.
                        if (video_frame_ever_decoded_ok) {
                            timeoutUs = 100000;
                            retry_limit = 1;
                        } else {
                            timeoutUs = 10000;
                            retry_limit = 100;
                        }
                        int update_required_cnt = 0;
                        int outputBufferIndex = -1;
                        // Feed the frame and drain the decoder until a picture comes out or the retries run out
                        while (true) {
                            if (update_required_cnt >= retry_limit) {
                                blk_len = 0;
                                break;
                            }
                            try {
                                // Waits up to one second for a free input buffer. Calling this on
                                // a null codec throws, and the catch below then sets
                                // inputFormatChanged to false so the next frame builds a new
                                // decoder.
                                inputBufferIndex = this.mediaCodec.dequeueInputBuffer(1000000);
                            } catch (Exception e42) {
                                Log.e("sam", "ch" + 0 + ": dec_vid: in_idx=" + inputBufferIndex + ", e=" + Log.getStackTraceString(e42));
                                if (this.mediaCodec == null) {
                                    Log.e("sam", "ch" + 0 + ": dec_vid: in_idx=" + inputBufferIndex + ", mediaCodec=null create");
                                    this.inputFormatChanged = false;
                                    blk_len = 0;
                                    break;
                                }
                                Log.v("sam", "ch" + 0 + " 4211 continue inputBufferIndex = " + inputBufferIndex);
                                update_required_cnt++;
                                continue;
                            }
                            // No input buffer within a second tears the decoder down and puts the
                            // loop back into startup mode.
                            if (inputBufferIndex < 0) {
                                Log.v("sam", "4222 continue");
                                releaseVideoCodec();
                                video_frame_ever_decoded_ok = false;
                                blk_len = 0;
                                break;
                            }
                            try {
                                ByteBuffer[] inputBuffers = this.mediaCodec.getInputBuffers();
                                inputBuffers[inputBufferIndex].position(0);
                                // frameBuffer is rewound before the copy because put reads from
                                // the source's current position up to its limit.
                                this.frameBuffer.position(0);
                                inputBuffers[inputBufferIndex].put(this.frameBuffer);
                                // The presentation time passed to the codec is the adjusted player
                                // timestamp multiplied by 1000.
                                this.mediaCodec.queueInputBuffer(inputBufferIndex, 0, this.frameLength, 1000 * playerTimestamp, 0);
                            } catch (Exception e4) {
                                Log.e("sam", "ch" + 0 + ": dec_vid: in_idx=" + inputBufferIndex + ", queueInputBuffer");
                            }
                            try {
                                // If this throws, the codec is flushed and outputBufferIndex keeps
                                // its value from the previous attempt.
                                outputBufferIndex = this.mediaCodec.dequeueOutputBuffer(this.bufferInfo, timeoutUs);
                            } catch (Exception e41) {
                                Log.e("sam", "ch" + 0 + ": dec_vid: out_idx=" + outputBufferIndex + ", e=" + Log.getStackTraceString(e41));
                                try {
                                    this.mediaCodec.flush();
                                } catch (Exception e5) {
                                    Log.e("sam", "ch" + 0 + ": dec_vid: flush: ee=" + Log.getStackTraceString(e5));
                                }
                            }
                            // During startup, a missing picture counts one attempt and the same
                            // frame is sent again.
                            if (outputBufferIndex < 0 && !video_frame_ever_decoded_ok) {
                                Log.v("sam", "4269 continue outputBufferIndex < 0 && !video_frame_ever_decoded_ok");
                                update_required_cnt++;
                                continue;
                            }
                            if (outputBufferIndex >= 0 && !video_frame_ever_decoded_ok) {
                                video_frame_ever_decoded_ok = true;
                            }
                            // A picture that is ready is rendered to the surface by releasing it
                            // with render set to true. The first such picture switches the loop to
                            // steady-state timeouts.
                            if (outputBufferIndex >= 0) {
                                this.mediaCodec.releaseOutputBuffer(outputBufferIndex, true);
                                blk_len = 0;
                                break;
                            }
                            // In steady state, no picture within the wait means the frame is given
                            // up and the loop reads the next one.
                            blk_len = 0;
                            break;
                        }
                    }
                    break;
            }
        } catch (Exception e7) {
            result = -1;
            Log.e("sam", "ch" + 0 + ": rcv_vid: url_loop: e=" + Log.getStackTraceString(e7));
        }
        // Cleanup order is: native player shut down and freed, audio thread joined and AAC decoder
        // freed, then the video codec and surface texture released.
        switch (this.mode) {
            case 1:
                player.endup(this.playerHandle);
                player.release(this.playerHandle);
                releaseAudioDecoder();
                break;
        }
        releaseVideoCodec();
        if (this.surfaceTextures[0] != null) {
            this.surfaceTextures[0].release();
            this.surfaceTextures[0] = null;
        }
        Log.d("zzz", "msurf: released");
        // The queues are cleared under this object's monitor, the same lock pushFrame and
        // queueFrame use, so a copy cannot be half-added while they are emptied.
        synchronized (this) {
            this.pendingFrames.clear();
            this.queuedBytes = 0;
            this.videoQueue.clear();
        }
        return result;
    }

    /**
     * Does nothing unless a codec exists and has been started. If its buffers were never fetched,
     * only the three flags are reset and the codec object is left as is. Otherwise, under
     * codecLock, it queues an end-of-stream buffer (waiting up to one second for one), then stops
     * and releases the codec. Each step has its own try, so one failure does not skip the others.
     */
    private void releaseVideoCodec() {
        Log.d("sam", new StringBuilder().append("ch").append(0).append(": rel_mda_co: 1").toString());
        if (this.mediaCodec != null && this.codecStarted) {
            if (!(this.inputFormatChanged && this.outputFormatChanged)) {
                this.codecStarted = false;
                this.inputFormatChanged = false;
                this.outputFormatChanged = false;
            } else {
                synchronized (codecLock) {
                    Log.d("sam", new StringBuilder().append("ch").append(0).append(": rel_mda_co: 2").toString());
                    try {
                        int inputBufferIndex = this.mediaCodec.dequeueInputBuffer(1000000);
                        if (inputBufferIndex >= 0) {
                            // Signal end of stream
                            this.mediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, 0, 4);
                            Log.d("sam", new StringBuilder().append("ch").append(0).append(": rel_mda_co: 3-1").toString());
                        }
                        Log.d("sam", new StringBuilder().append("ch").append(0).append(": rel_mda_co: 3-2").toString());
                    } catch (Exception e) {
                        Log.d("sam", "ch" + 0 + ": rel_mda_co: 3, e=" + Log.getStackTraceString(e));
                    }
                    try {
                        this.mediaCodec.stop();
                        this.codecStarted = false;
                        Log.d("sam", new StringBuilder().append("ch").append(0).append(" 5614 : rel_mda_co: 4").toString());
                    } catch (Exception e22) {
                        Log.d("sam", "ch" + 0 + " 5618 : rel_mda_co: 4, e=" + Log.getStackTraceString(e22));
                    }
                    try {
                        this.mediaCodec.release();
                        this.mediaCodec = null;
                        Log.d("sam", new StringBuilder().append("ch").append(0).append(" 5626 : rel_mda_co: 5").toString());
                    } catch (Exception e3) {
                        Log.d("sam", "ch" + 0 + " 5630 : rel_mda_co: 5, e=" + Log.getStackTraceString(e3));
                    }
                }
            }
        }
    }

    /**
     * audioRunning is cleared before the join, and the join then waits without a timeout for the
     * audio thread to finish. Any nonzero AAC handle is released afterwards. It always returns 0.
     */
    private int releaseAudioDecoder() {
        this.audioRunning = false;
        if (this.audioThread != null) {
            Log.d("zzz", "ch" + 0 + ": join_aud... th=" + getId() + ", " + this.audioThread.getId());
            try {
                this.audioThread.join();
            } catch (Exception e) {
                Log.e("zzz", "audio: join: e=" + Log.getStackTraceString(e));
            }
            this.audioThread = null;
            Log.d("zzz", "ch" + 0 + ": join_aud: OK");
        }
        if (this.audioDecoderHandle != 0) {
            Log.d("zzz", "ch" + 0 + ": release_aud_dec...");
            AacCodec.release(this.audioDecoderHandle);
            this.audioDecoderHandle = 0;
            Log.d("zzz", "ch" + 0 + ": release_aud_dec: OK");
        }
        return 0;
    }

    /**
     * Always returns 0 and ignores the player passed in.
     */
    static int audioDelay(VideoPlayer videoPlayer) {
        return 0;
    }

    /**
     * Replaces the audio track with a new one. It keeps the old track's sample rate, or uses 8000
     * Hz when there is none. The old track is released before the new one is built with a buffer
     * of pcmFrameSize << 1 bytes. It always returns 0.
     */
    static int recreateAudioTrack(VideoPlayer videoPlayer) {
        int sampleRate = 8000;
        if (videoPlayer.audioTrack != null) {
            sampleRate = videoPlayer.audioTrack.getSampleRate();
            videoPlayer.audioTrack.release();
        }
        videoPlayer.audioTrack = new AudioTrack(3, sampleRate, 4, 2, pcmFrameSize << 1, 1);
        videoPlayer.audioTrack.setStereoVolume(1.0F, 1.0F);
        return 0;
    }

    /**
     * Starts FFmpeg once under codecLock, then in mode 1 runs one connection after another until
     * stopped is set. An exception anywhere ends the thread after logging it.
     */
    @Override
    public final void run() {
        int state;
        try {
            synchronized (codecLock) {
                FFMpegJni.startup();
            }
            switch (this.mode) {
                case 1:
                    this.loopRetries = 0;
                    while (!this.stopped) {
                        state = runPlaybackLoop();
                        // A result of 0 reconnects at once. Every other result, including -182 and
                        // -800, waits one second first unless stopped is already set. An
                        // interrupted sleep just moves on to the next attempt.
                        switch (state) {
                            case -800:
                            case -182:
                                try {
                                    if (!this.stopped) {
                                        Thread.sleep(1000);
                                        break;
                                    }
                                    break;
                                } catch (Exception e) {
                                    break;
                                }
                            case 0:
                                break;
                            default:
                                Log.d("zzz", "ch" + 0 + ": loop_res=" + state + ", num_conn_retry=0");
                                try {
                                    if (!this.stopped) {
                                        Thread.sleep(1000);
                                        break;
                                    }
                                    break;
                                } catch (Exception e2) {
                                    break;
                                }
                        }
                    }
                    break;
            }
        } catch (Exception e3) {
            Log.e("zzz", "ch" + 0 + ": rcv_vid: task: e=" + Log.getStackTraceString(e3));
        }
    }
}
