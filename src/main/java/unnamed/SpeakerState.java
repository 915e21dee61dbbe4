package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.httptask.ReceiveVideoImageCallback;
import a.m.angel.android.httptask.RequestCameraTask;
import a.m.media.file.MP4Writer;
import a.m.media.player.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.Surface;
import android.widget.ImageView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The live video task of one channel of the live view. It receives the camera's picture by the
 * transport it is given (2 = JPEG pictures polled over HTTP; 1 direct, 3 relay, 6 owr = the
 * camera's stream through the native player, decoded by MediaCodec onto the renderer's texture),
 * plays the channel's sound (AudioReceiveTask), takes snapshots and records to MP4. Its events go
 * to videoCallback (ChannelHandler): 100 a new JPEG picture, 200/201 a snapshot saved / failed,
 * 600 the first picture, 612 the video closed, 1101 the stream failed (retry).
 */
public final class SpeakerState
{
    /** The channel selected in the live view; only its sound is played. */
    public static volatile int selectedChannel = 0;

    /** Cleared to stop every channel's loops (the live view pauses); start() sets it. */
    public static volatile boolean running = false;

    /** The speaker as the user switched it. */
    public static volatile boolean enabled = false;

    /** A raw PCM buffer waits in pcmBuffer (audio mode 3). */
    static volatile boolean bypassEnabled = false;

    private final DewarpRenderer renderer;
    public final int channel;

    public boolean relayMode = false;
    public int transport = 1;
    public int connectType = 0;
    public int connectMode = 0;
    public int status = 0;
    public ImageView targetView = null;
    public Handler videoCallback = null;
    public Handler fisheyeHandler = null;
    public int startDelay = 0;
    public int requestRenderPower = 1;

    /** 1 while pictures arrive. */
    public volatile int playState = 0;
    public volatile boolean snapshotRequested = false;
    public Bitmap snapshotBitmap = null;

    private Camera camera = null;
    private String resolution;
    private int width = 640;
    private int height = 480;
    private int scaleMode = 0;
    private int decodeMode = 0;
    // snapshot cause handed to Snapshot.saveBytes: 0 = taken by the user and shown
    private int snapshotCause = 0;
    // 0 new, 1 running, 2 stopped
    private volatile int state = 0;
    private Thread worker = null;

    // ---- sound (AudioReceiveTask) ----
    /** 1 = frames from the player, 3 = raw PCM handed over in pcmBuffer. */
    int mode = 1;
    int playerHandle = 0;
    int audioCodec = -1;
    volatile boolean playEnabled = false;
    /** Sound is needed as AAC for the recording. */
    volatile boolean encodeEnabled = false;
    AudioTrack audioTrack = null;
    long aacDecoder = 0;
    boolean aacPending = true;
    private boolean aacReady = false;
    MediaCodec aacEncoder = null;
    volatile boolean needsFlush = false;
    private boolean latched = false;
    byte[] pcmBuffer = null;
    int pcmLength = 0;
    int pcmCount = 0;
    boolean useRawPcm = false;
    boolean skipStats = false;
    private long audioBytes = 0;
    public Thread audioPlayer = null;
    public volatile boolean audioStopRequested = false;

    // ---- recording ----
    private long recorder = 0;
    private boolean recorderHasAudio = false;
    private final Object recordLock = new Object();

    public SpeakerState(String quality, DewarpRenderer renderer, GLSurfaceView surfaceView, int index)
    {
        // the picture goes to the renderer's texture of the channel (surfaceView shows it)
        this.renderer = renderer;
        this.channel = index;
        this.resolution = quality;
    }

    public int setCamera(Camera camera)
    {
        this.camera = camera;
        return 0;
    }

    /** Stream name appended to the camera's CGI path (e.g. "vga") and its picture size. */
    public int setResolution(String name, int width, int height)
    {
        this.resolution = name;
        this.width = width;
        this.height = height;
        return 0;
    }

    public int setTransport(int transport)
    {
        this.transport = transport;
        return 0;
    }

    public int setScaleMode(int mode)
    {
        this.scaleMode = mode;
        if (this.targetView != null) {
            this.targetView.setScaleType(mode == 1 ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
        }
        return 0;
    }

    /** 0 = MediaCodec, 1 = key frames only (many cells on screen). */
    public int setDecodeMode(int mode)
    {
        this.decodeMode = mode;
        return 0;
    }

    /** Sound of this channel on or off; -1 while the channel does not play. */
    public int setSpeaker(boolean on)
    {
        if (this.state != 1) {
            return -1;
        }
        this.playEnabled = on;
        this.needsFlush = true;
        return 0;
    }

    /** 0 new, 1 running, 2 stopped. */
    int getState()
    {
        return this.state;
    }

    public synchronized int start()
    {
        if (this.worker != null) {
            return -1;
        }
        running = true;
        this.state = 1;
        this.playEnabled = enabled && this.channel == selectedChannel;
        this.worker = new Thread(new Runnable() {
            public void run() {
                runTask();
            }
        }, "rcv_vid ch" + this.channel);
        this.worker.start();
        return 0;
    }

    /** Starts the task again after its stream ended (the retry button of the cell). */
    public synchronized int retry()
    {
        if (this.state == 1 && this.worker != null && this.worker.isAlive()) {
            return -1;
        }
        this.worker = null;
        this.audioPlayer = null;
        this.playState = 0;
        return start();
    }

    /** Stops the task; its threads end on their own. */
    public synchronized int stop()
    {
        Log.d("zzz_recvideo", "ch" + this.channel + ": stop");
        this.state = 2;
        if (this.worker != null) {
            this.worker.interrupt();
        }
        return 0;
    }

    /** Stops the task and its recording and waits for its threads. */
    public int stopAll()
    {
        stop();
        stopRecording();
        try {
            if (this.worker != null) {
                this.worker.join(3000);
            }
            if (this.audioPlayer != null) {
                this.audioPlayer.join(3000);
            }
        }
        catch (InterruptedException e) {
        }
        return 0;
    }

    private boolean isActive()
    {
        return running && this.state == 1;
    }

    private void send(int what, Object obj)
    {
        Handler h = this.videoCallback;
        if (h != null) {
            h.sendMessage(h.obtainMessage(what, obj));
        }
    }

    private void runTask()
    {
        try {
            if (this.startDelay > 0) {
                Thread.sleep(this.startDelay);
            }
            if (this.camera == null) {
                Log.e("zzz_recvideo", "ch" + this.channel + ": no camera");
                return;
            }
            Log.d("zzz_recvideo", "ch" + this.channel + ": start: transport=" + this.transport + ", res=" + this.resolution);
            if (this.transport == 2) {
                runJpeg();
            }
            else {
                runStream();
            }
        }
        catch (InterruptedException e) {
        }
        catch (Exception e) {
            Log.e("zzz_recvideo", "ch" + this.channel + ": e=" + Log.getStackTraceString(e));
        }
        finally {
            this.state = 2;
            this.playState = 0;
            send(612, null);
            Log.d("zzz_recvideo", "ch" + this.channel + ": END");
        }
    }

    // ---- JPEG pictures ----

    private final class FrameCallback extends RequestCameraTask.Callback
    {
        volatile boolean done = false;

        @Override
        public int onRequestImage(RequestCameraTask task, byte[] data, int length)
        {
            try {
                if (data != null && length > 100) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, length);
                    if (bitmap != null) {
                        onPicture(bitmap);
                    }
                }
            }
            finally {
                synchronized (this) {
                    this.done = true;
                    notifyAll();
                }
            }
            return 0;
        }
    }

    private void onPicture(Bitmap bitmap)
    {
        if (this.playState != 1) {
            this.playState = 1;
            send(600, null);
        }
        if (this.targetView != null) {
            final ImageView view = this.targetView;
            final Bitmap b = bitmap;
            view.post(new Runnable() {
                public void run() {
                    view.setImageBitmap(b);
                }
            });
        }
        send(100, bitmap);
    }

    private void runJpeg() throws InterruptedException
    {
        RequestCameraTask task = new RequestCameraTask();
        task.setCamera(this.camera);
        task.begin();
        try {
            while (isActive()) {
                takeSnapshotIfRequested(task);
                FrameCallback cb = new FrameCallback();
                if (task.requestImage(this.resolution, cb) != 0) {
                    Thread.sleep(1000);
                    continue;
                }
                synchronized (cb) {
                    long until = SystemClock.uptimeMillis() + 10000;
                    while (!cb.done && isActive() && SystemClock.uptimeMillis() < until) {
                        cb.wait(200);
                    }
                }
                Thread.sleep(this.decodeMode == 1 ? 500 : 100);
            }
        }
        finally {
            task.cancel();
        }
    }

    private void takeSnapshotIfRequested(RequestCameraTask task)
    {
        if (this.snapshotRequested) {
            this.snapshotRequested = false;
            task.requestImage(this.resolution, new ReceiveVideoImageCallback(this));
        }
    }

    // ---- stream through the native player ----

    private void runStream() throws InterruptedException
    {
        int han = player.newInstance();
        this.playerHandle = han;
        String url = "http://" + this.camera.host + ":" + this.camera.port + Camera.getVideoCGI() + this.resolution;
        player.setURL(han, url);
        player.setHttpPort(han, this.camera.port);
        player.setUsername(han, this.camera.username);
        player.setPassword(han, this.camera.password);
        player.startup(han);
        Log.d("zzz_recvideo", "ch" + this.channel + ": player: url=" + url);

        ByteBuffer frame = ByteBuffer.allocateDirect(300000).order(ByteOrder.nativeOrder());
        MediaCodec codec = null;
        SurfaceTexture texture = null;
        Surface surface = null;
        RequestCameraTask snapshotTask = null;
        long lastFrameTime = SystemClock.uptimeMillis();
        try {
            while (isActive()) {
                if (this.audioStopRequested) {
                    this.audioStopRequested = false;
                    this.playEnabled = false;
                    this.needsFlush = true;
                }
                String codecName = player.getVideoCodecName(han);
                if (codecName != null && (codecName.contains("failed") || codecName.contains("401 Unauthorized"))) {
                    Log.e("zzz_recvideo", "ch" + this.channel + ": player: " + codecName);
                    send(1101, null);
                    break;
                }
                if (codecName == null || !codecName.equals("H264")) {
                    if (SystemClock.uptimeMillis() - lastFrameTime > 10000) {
                        Log.e("zzz_recvideo", "ch" + this.channel + ": player: no stream");
                        send(1101, null);
                        break;
                    }
                    Thread.sleep(100);
                    continue;
                }
                if (this.audioPlayer == null) {
                    this.mode = 1;
                    this.audioPlayer = new Thread(new AudioReceiveTask(this), "rcv_aud ch" + this.channel);
                    this.audioPlayer.start();
                }
                if (this.snapshotRequested) {
                    if (snapshotTask == null) {
                        snapshotTask = new RequestCameraTask();
                        snapshotTask.setCamera(this.camera);
                        snapshotTask.begin();
                    }
                    takeSnapshotIfRequested(snapshotTask);
                }

                long pts = player.getDecPTS(han);
                frame.position(0);
                int length = player.getVFrame(han, frame);
                if (length == -182) {
                    send(1101, null);
                    break;
                }
                if (length < 2) {
                    if (SystemClock.uptimeMillis() - lastFrameTime > 10000) {
                        send(1101, null);
                        break;
                    }
                    Thread.sleep(33);
                    continue;
                }
                lastFrameTime = SystemClock.uptimeMillis();
                boolean keyFrame = isKeyFrame(frame, length);

                if (codec == null) {
                    if (!keyFrame) {
                        continue;
                    }
                    try {
                        int textureId = DewarpRenderer.getTextureId(this.channel % 4);
                        texture = new SurfaceTexture(textureId);
                        surface = new Surface(texture);
                        DewarpRenderer.setSurfaceTexture(texture, this.channel % 4);
                        MediaFormat format = MediaFormat.createVideoFormat("video/avc", this.width, this.height);
                        String sprop = player.getSpropParamSets(han);
                        if (sprop != null && sprop.contains(",")) {
                            String[] sets = sprop.split(",");
                            format.setByteBuffer("csd-0", ByteBuffer.wrap(withStartCode(Base64.decode(sets[0], 0))));
                            format.setByteBuffer("csd-1", ByteBuffer.wrap(withStartCode(Base64.decode(sets[1], 0))));
                        }
                        codec = MediaCodec.createDecoderByType("video/avc");
                        codec.configure(format, surface, null, 0);
                        codec.start();
                    }
                    catch (Exception e) {
                        Log.e("zzz_recvideo", "ch" + this.channel + ": codec: e=" + Log.getStackTraceString(e));
                        send(1101, null);
                        break;
                    }
                }
                writeVideo(frame, length, pts, keyFrame);
                if (this.decodeMode == 1 && !keyFrame) {
                    continue;
                }
                int in = codec.dequeueInputBuffer(100000);
                if (in >= 0) {
                    ByteBuffer input = codec.getInputBuffers()[in];
                    input.clear();
                    frame.position(0);
                    frame.limit(length);
                    input.put(frame);
                    frame.clear();
                    codec.queueInputBuffer(in, 0, length, 1000 * pts, 0);
                }
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int out = codec.dequeueOutputBuffer(info, 10000);
                if (out >= 0) {
                    codec.releaseOutputBuffer(out, this.requestRenderPower != 0 || keyFrame);
                    if (this.playState != 1) {
                        this.playState = 1;
                        send(600, null);
                    }
                }
            }
        }
        finally {
            this.state = 2;
            if (this.audioPlayer != null) {
                this.audioPlayer.join(3000);
            }
            if (snapshotTask != null) {
                snapshotTask.cancel();
            }
            if (codec != null) {
                try {
                    codec.stop();
                    codec.release();
                }
                catch (Exception e) {
                }
            }
            if (surface != null) {
                surface.release();
            }
            if (texture != null) {
                texture.release();
            }
            player.endup(han);
            player.release(han);
            this.playerHandle = 0;
        }
    }

    private static byte[] withStartCode(byte[] nal)
    {
        byte[] out = new byte[nal.length + 4];
        out[3] = 1;
        System.arraycopy(nal, 0, out, 4, nal.length);
        return out;
    }

    /** A frame that starts with an SPS, SPS/PPS or IDR NAL unit (after a 00 00 01 start code). */
    private static boolean isKeyFrame(ByteBuffer frame, int length)
    {
        for (int i = 0; i + 3 < length && i < 64; i++) {
            if (frame.get(i) == 0 && frame.get(i + 1) == 0 && frame.get(i + 2) == 1) {
                int type = frame.get(i + 3) & 0x1F;
                return type == 7 || type == 8 || type == 5;
            }
        }
        return false;
    }

    // ---- sound helpers used by AudioReceiveTask ----

    void onAudioBytes(int count)
    {
        this.audioBytes += count;
    }

    /** AAC encoder of the recording: 8 kHz mono PCM in, AAC LC out. */
    void initEncoder()
    {
        try {
            MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 8000, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 32000);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 2048);
            MediaCodec encoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            this.aacEncoder = encoder;
        }
        catch (Exception e) {
            Log.e("zzz_recvideo", "ch" + this.channel + ": aac_enc: e=" + Log.getStackTraceString(e));
        }
    }

    /**
     * One sound frame of the channel goes out: an AAC frame tells an open recording that it has
     * a sound track.
     */
    void deliverFrame(int codec, ByteBuffer data, int length, long pts)
    {
        synchronized (this.recordLock) {
            if (codec == 5 && this.recorder != 0 && !this.recorderHasAudio) {
                try {
                    MP4Writer.setAudioEncoding(this.recorder, codec);
                    MP4Writer.setWriteAudio(this.recorder, true);
                    this.recorderHasAudio = true;
                }
                catch (Throwable e) {
                    Log.e("zzz_recvideo", "ch" + this.channel + ": rec_aud: e=" + e);
                }
            }
        }
    }

    /** An AAC frame for the recording. */
    static void pushFrame(SpeakerState task, ByteBuffer data, int length, long pts)
    {
        synchronized (task.recordLock) {
            if (task.recorder != 0 && task.recorderHasAudio) {
                try {
                    MP4Writer.writeAudioStream(task.recorder, data, length, pts);
                }
                catch (Throwable e) {
                    Log.e("zzz_recvideo", "ch" + task.channel + ": rec_aud: e=" + e);
                }
            }
        }
    }

    static void setAacReady(SpeakerState task, boolean ready)
    {
        task.aacReady = ready;
    }

    static void setAacPending(SpeakerState task, boolean pending)
    {
        task.aacPending = pending;
    }

    static void setLatched(SpeakerState task, boolean latched)
    {
        task.latched = latched;
    }

    static void setBypass(SpeakerState task, boolean bypass)
    {
        bypassEnabled = bypass;
    }

    /** Drops the sound still queued in the track, so new sound follows at once. */
    static void flushPending(SpeakerState task)
    {
        task.needsFlush = false;
        AudioTrack track = task.audioTrack;
        if (track != null) {
            try {
                track.pause();
                track.flush();
            }
            catch (Exception e) {
                Log.e("zzz_recvideo", "ch" + task.channel + ": flush: e=" + e);
            }
        }
    }

    // ---- snapshots (ReceiveVideoImageCallback) ----

    public static Camera getCamera(SpeakerState task)
    {
        return task.camera;
    }

    public static int getCameraId(SpeakerState task)
    {
        return task.snapshotCause;
    }

    public static Handler getHandler(SpeakerState task)
    {
        return task.videoCallback;
    }

    public static Bitmap setBitmap(SpeakerState task, Bitmap bitmap)
    {
        task.snapshotBitmap = bitmap;
        return bitmap;
    }

    // ---- recording ----

    private void writeVideo(ByteBuffer frame, int length, long pts, boolean keyFrame)
    {
        synchronized (this.recordLock) {
            if (this.recorder == 0) {
                return;
            }
            try {
                frame.position(0);
                MP4Writer.writeVideoStream(this.recorder, frame, length, pts, keyFrame ? 1 : 0);
            }
            catch (Throwable e) {
                Log.e("zzz_recvideo", "ch" + this.channel + ": rec_vid: e=" + e);
            }
            frame.position(0);
        }
    }

    /**
     * Records the channel's stream to camera/c{nid}/rec/cam{dips}_yyyyMMdd_HHmmss_SSS.mp4.
     * A recording that cannot be opened is reported as stopped (801).
     */
    public int startRecording()
    {
        synchronized (this.recordLock) {
            if (this.recorder != 0 || this.camera == null) {
                return -1;
            }
            String dir = ConnectionConfig.cameraDir + "/c" + this.camera.nid + "/rec";
            new File(dir).mkdirs();
            String path = dir + "/cam" + this.camera.dipsId + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + ".mp4";
            try {
                long handle = MP4Writer.newInstance();
                MP4Writer.setVideoWidth(handle, this.width);
                MP4Writer.setVideoHeight(handle, this.height);
                MP4Writer.setVideoFrameRate(handle, 30);
                MP4Writer.setVideoEncoding(handle, 1);
                if (MP4Writer.open(handle, path) != 0) {
                    MP4Writer.release(handle);
                    throw new IllegalStateException("open " + path);
                }
                this.recorder = handle;
                this.recorderHasAudio = false;
                this.encodeEnabled = true;
                Log.d("zzz_recvideo", "ch" + this.channel + ": rec: " + path);
                return 0;
            }
            catch (Throwable e) {
                Log.e("zzz_recvideo", "ch" + this.channel + ": rec: e=" + e);
            }
        }
        send(801, null);
        return -1;
    }

    public int stopRecording()
    {
        synchronized (this.recordLock) {
            this.encodeEnabled = false;
            if (this.recorder == 0) {
                return -1;
            }
            try {
                MP4Writer.close(this.recorder);
                MP4Writer.release(this.recorder);
            }
            catch (Throwable e) {
                Log.e("zzz_recvideo", "ch" + this.channel + ": rec_stop: e=" + e);
            }
            this.recorder = 0;
            if (this.aacEncoder != null) {
                try {
                    this.aacEncoder.stop();
                    this.aacEncoder.release();
                }
                catch (Exception e) {
                }
                this.aacEncoder = null;
            }
        }
        return 0;
    }
}
