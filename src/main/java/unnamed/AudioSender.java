/*
 * Captures microphone audio, encodes it, and streams it to a camera for as long as the task runs.
 * setCamera builds the upload URLs and credentials under lock. doWork then starts a capture thread
 * that fills a ring of frameBuffers, picks an encoder (G.711, G.726 or AAC through MediaCodec),
 * and opens one of two sinks: a long-lived HTTP POST, or uploads through the chat manager.
 * pauseTask, stopTask and finishTask only change state3, and the encode loop polls it between
 * frames. Its finally block stops capture and releases the codec, while onCleanup releases the
 * HTTP client, echo canceler and recorder.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.httptask.RequestCameraTask;
import a.m.angel.android.httptask.RequestCameraTask.Callback;
import a.m.angel.android.httptask.NvrAudioEncodingCallback;
import a.m.fipv.CamChatManager;
import a.m.media.audio.G711Codec;
import a.m.media.audio.G726Codec;

import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.audiofx.AcousticEchoCanceler;
import android.util.Base64;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public final class AudioSender extends CommonTask
{

    private HttpURLConnection httpConn;
    private DefaultHttpClient httpClient;
    private String authHeader;
    private String baseUrl;
    private String cgiPath;
    private String uploadUrl;
    private String validateUrl;
    private Camera camera;
    public int channelId;
    /**
     * Monitor guarding the camera and the URL and auth fields built from it, shared by setCamera
     * and the endpoint check in doWork.
     */
    private Object lock;
    /**
     * Run-control value: stopTask writes 1 (also the initial value), pauseTask writes 2,
     * finishTask writes 3; doWork reads it before starting and between frames.
     */
    volatile int state3;
    private boolean closed;
    /**
     * Holds one encoded frame before it is written; in AAC mode bytes 0 to 6 are reserved for the
     * header and the payload starts at 7.
     */
    private byte pcmBuffer[];
    /**
     * Accumulates encoded frames for the chat-manager path until at least 512 bytes are pending;
     * it is sized at four times pcmBuffer.
     */
    private byte encodedBuffer[];
    private int pendingBytes;
    AudioRecord audioRecord;
    private AcousticEchoCanceler echoCanceler;
    /**
     * -1 until the constructor builds a recorder, then 1 if AudioRecord reports an initialized
     * state and 0 otherwise.
     */
    public volatile int audioState;
    volatile boolean capturing;
    private int encoderType;
    private int sampleRate;
    private MediaCodec mediaEncoder;
    /**
     * Nonzero while an encoder is open: a native G.711 or G.726 handle, or the marker 5 for
     * MediaCodec; releaseCodec does nothing while it is 0.
     */
    private int codecHandle;
    /**
     * Ring of ten PCM frames, each as long as the recorder's minimum buffer; the read side
     * advances frameReadIndex and treats frameReadIndex == frameWriteIndex as empty.
     */
    byte frameBuffers[][];
    int frameWriteIndex;
    private int frameReadIndex;
    /**
     * Bytes per PCM frame handed to the encoders, reset in the constructor to the recorder's
     * minimum buffer size.
     */
    int frameSize;
    /**
     * Stays 0 while the camera is being asked for its upload encoding; any nonzero value ends the
     * wait loop in doWork.
     */
    private int taskResult;
    private Callback callback;

    /**
     * Sets up the HTTP client, then the recorder at 8000 Hz mono 16-bit if the platform reports a
     * usable buffer size, plus the echo canceler, the frame ring and buffer sizes that match that
     * buffer.
     */
    public AudioSender()
    {
        super(100L);
        httpConn = null;
        httpClient = null;
        authHeader = null;
        baseUrl = "";
        cgiPath = "/audio/toserver.cgi";
        uploadUrl = "";
        validateUrl = "";
        camera = null;
        channelId = 0;
        lock = new Object();
        state3 = 1;
        closed = false;
        pcmBuffer = new byte[1024];
        encodedBuffer = new byte[4096];
        pendingBytes = 0;
        audioRecord = null;
        echoCanceler = null;
        audioState = -1;
        capturing = false;
        encoderType = 3;
        sampleRate = 0;
        mediaEncoder = null;
        codecHandle = 0;
        frameBuffers = new byte[10][];
        frameWriteIndex = -1;
        frameReadIndex = -1;
        frameSize = 960;
        taskResult = 0;
        callback = new NvrAudioEncodingCallback(this);
        BasicHttpParams basichttpparams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(basichttpparams, 8000);
        HttpConnectionParams.setSoTimeout(basichttpparams, 3000);
        HttpConnectionParams.setSocketBufferSize(basichttpparams, 8192);
        HttpProtocolParams.setUserAgent(basichttpparams, "HttpClient");
        httpClient = new DefaultHttpClient(basichttpparams);
        // A positive minimum buffer size is taken as support for 8000 Hz capture; zero or an error
        // code leaves sampleRate at 0 and no recorder is built.
        int i = AudioRecord.getMinBufferSize(8000, 16, 2);
        boolean flag;
        if (i > 0)
            flag = true;
        else
            flag = false;
        if (flag)
            sampleRate = 8000;
        else
            sampleRate = 0;
        if (sampleRate <= 0)
        {
            audioRecord = null;
            codecHandle = 0;
            frameBuffers = null;
        } else
        {
            i = AudioRecord.getMinBufferSize(sampleRate, 16, 2);
            Log.d("zzz", (new StringBuilder()).append("aud_rec: min_buf_size=").append(i).toString());
            // Records from source 7 with the minimum buffer size, so each frame in the ring is
            // exactly one minimum-size read.
            audioRecord = new AudioRecord(7, sampleRate, 16, 2, i);
            if (audioRecord == null)
                audioState = 0;
            else
            if (audioRecord.getState() == 1)
            {
                audioState = 1;
                if (echoCanceler != null)
                {
                    echoCanceler.setEnabled(false);
                    echoCanceler.release();
                    echoCanceler = null;
                }
                Log.d("zzz", (new StringBuilder()).append("aud_rec: cre_aec: id=").append(audioRecord.getAudioSessionId()).toString());
                // The echo canceler is attached to the recorder's audio session; create may return
                // null, in which case capture runs without it.
                echoCanceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
                if (echoCanceler != null)
                    echoCanceler.setEnabled(true);
            } else
            {
                Log.d("zzz", (new StringBuilder()).append("aud_rec.sta=").append(audioRecord.getState()).toString());
                audioState = 0;
            }
            // Every ring slot gets the same length as frameSize, which the AAC path relies on when
            // it copies a whole slot and queues frameSize bytes.
            for (int j = 0; j < frameBuffers.length; j++)
                frameBuffers[j] = new byte[i];

            frameSize = i;
            // pcmBuffer must hold at least half a frame; for example a 4096-byte minimum buffer
            // gives pcmBuffer 2048 bytes and encodedBuffer 8192, while 2048 or less keeps the
            // defaults of 1024 and 4096.
            if (i / 2 > pcmBuffer.length)
            {
                pcmBuffer = new byte[i / 2];
                encodedBuffer = new byte[4 * pcmBuffer.length];
                Log.d("zzz", (new StringBuilder()).append("realloc_buf: ").append(pcmBuffer.length).append(", ").append(encodedBuffer.length).toString());
                return;
            }
        }
    }

    /**
     * Static writer for the private encoderType field, so that code outside the class, such as the
     * encoding callback, can set it and return the value.
     */
    public static int setEncoderType(AudioSender audiosender, int i)
    {
        audiosender.encoderType = i;
        return i;
    }

    /**
     * Static writer for taskResult; a nonzero value releases the wait for the camera's upload
     * encoding in doWork.
     */
    public static int setTaskResult(AudioSender audiosender, int i)
    {
        audiosender.taskResult = i;
        return i;
    }

    /**
     * Configures and starts an AAC encoder for 8000 Hz mono input at 16384 bit/s; it returns 0 on
     * success and -1 if any step throws, leaving mediaEncoder in whatever state it had reached.
     */
    private int initAacEncoder()
    {
        int result;
        try
        {
            MediaFormat mediaformat = new MediaFormat();
            mediaformat.setString("mime", "audio/mp4a-latm");
            mediaformat.setInteger("sample-rate", 8000);
            mediaformat.setInteger("channel-count", 1);
            mediaformat.setInteger("aac-profile", 2);
            mediaformat.setInteger("bitrate", 16384);
            mediaEncoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
            mediaEncoder.configure(mediaformat, null, null, 1);
            mediaEncoder.start();
            result = 0;
        }
        catch (Exception exception)
        {
            Log.e("zzz", (new StringBuilder()).append("init_audio: e=").append(Log.getStackTraceString(exception)).toString());
            result = -1;
        }
        return result;
    }

    /**
     * Closes whichever encoder encoderType selects, then zeroes codecHandle so that a second call,
     * from onCleanup after doWork's finally, does nothing.
     */
    private int releaseCodec()
    {
        if (codecHandle != 0)
        {
            switch (encoderType)
            {
            case 1:
            case 2:
                G711Codec.release(codecHandle);
                break;

            case 3:
            case 4:
                G726Codec.release(codecHandle);
                break;

            case 5:
                Log.d("zzz", "send_aud: rel_mcodec...");
                try
                {
                    // Waits up to one second for an input slot; each teardown step below has its
                    // own catch so that a failed step does not skip stop or release.
                    int j = mediaEncoder.dequeueInputBuffer(1000000L);
                    // queue an empty end-of-stream buffer
                    if (j >= 0)
                        mediaEncoder.queueInputBuffer(j, 0, 0, 0L, 4);
                }
                catch (Exception exception) { }
                try
                {
                    mediaEncoder.stop();
                }
                catch (Exception exception) { }
                try
                {
                    mediaEncoder.release();
                    mediaEncoder = null;
                }
                catch (Exception exception) { }
                Log.d("zzz", "send_aud: rel_mcodec OK.");
                break;

            default:
                break;
            }
            codecHandle = 0;
        }
        return 0;
    }

    @Override
    protected final int onCleanup()
    {
        // Shuts down the HTTP client's connections before releasing the codec, the echo canceler
        // and the recorder; afterwards httpClient is null.
        httpClient.getConnectionManager().shutdown();
        httpClient = null;
        releaseCodec();
        if (echoCanceler != null)
        {
            echoCanceler.setEnabled(false);
            echoCanceler.release();
            echoCanceler = null;
        }
        if (audioRecord != null)
        {
            audioRecord.release();
            audioRecord = null;
        }
        return 0;
    }

    /**
     * Returns -1 for null and 0 otherwise; nothing is rebuilt when the given camera equals the
     * current one, so repeated calls with the same camera are cheap.
     */
    public final int setCamera(Camera camera1)
    {
        int i = 0;
        if (camera1 == null)
        {
            i = -1;
        } else
        if (camera == null || !camera.equals(camera1))
        {
            synchronized (lock)
            {
                // When both username and password are null, authentication is cleared; when only
                // one is null, it is treated as empty, so user "admin" with no password is encoded
                // as "admin:".
                if (camera1.username == null && camera1.password == null)
                {
                    try
                    {
                        httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY, null);
                        authHeader = null;
                    }
                    catch (Exception exception) { }
                } else
                {
                    String s = camera1.username;
                    if (s == null)
                        s = "";
                    String s1 = camera1.password;
                    if (s1 == null)
                        s1 = "";
                    StringBuffer stringbuffer = (new StringBuffer(s)).append(":").append(s1);
                    try
                    {
                        httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(s, s1));
                        // This Basic header is what the HttpURLConnection upload sends; a failure
                        // here leaves the previous header in place.
                        authHeader = (new StringBuilder()).append("Basic ").append(Base64.encodeToString(stringbuffer.toString().getBytes(), Base64.NO_WRAP)).toString();
                    }
                    catch (Exception exception) { }
                }
                baseUrl = (new StringBuffer("http://")).append(camera1.host).append(":").append(camera1.port).toString();
                // For model 1 the transmit CGI is chosen with index sessionCount - 1, so
                // sessionCount 2 yields camera=1; otherwise cgiPath keeps the value it already
                // holds.
                if (camera1.model == 1)
                    cgiPath = String.format("/cgi-bin/transmit.cgi?camera=%d", new Object[] {
                        Integer.valueOf(camera1.sessionCount - 1)
                    });
                uploadUrl = (new StringBuilder()).append(baseUrl).append(cgiPath).toString();
                validateUrl = (new StringBuilder()).append(baseUrl).append(Camera.getValidateCameraCGI()).toString();
                camera = camera1;
            }
        }
        return i;
    }

    /**
     * Runs one capture-and-send session. It returns -1 without a recorder or a camera host and
     * port, 0 when state3 does not allow a start or the session ends normally, -99 if recording
     * cannot start, -100 on any exception during the session, and -101 if closing the stream
     * fails.
     */
    @Override
    protected final int doWork()
    {
        if (audioRecord == null)
            return -1;
        synchronized (lock)
        {
            if (camera == null || MessageUtil.isEmpty(camera.host) || camera.port <= 0)
                return -1;
        }
        // A session starts only when getState3() is not 2 and state3 is neither 1 nor 3.
        if (getState3() == 2)
            return 0;
        if (state3 == 1)
            return 0;
        OutputStream outputstream = null;
        Thread thread = null;
        try
        {
            audioRecord.startRecording();
        }
        catch (Exception exception)
        {
            return -99;
        }
        int result;
        try
        {
            // A finish request that arrives here is turned into 2 before the session begins.
            if (state3 == 3)
                state3 = 2;
            // capturing is set before start so that the capture thread sees it as true; the
            // finally block clears it and joins the thread.
            thread = new Thread(new AudioCaptureTask(this));
            capturing = true;
            thread.start();
            try
            {
                Thread.sleep(150L);
            }
            catch (Exception exception) { }
            AppState appstate = AppState.getInstance();
            // The per-channel record value picks the encoder; 5 means "use the camera's configured
            // encoding", which the next block looks up.
            encoderType = appstate.getRecordValue(channelId);
            Log.d("zzz", (new StringBuilder()).append("send_audio: aud_enc=").append(encoderType).toString());
            if (encoderType != -1)
            {
                if (encoderType == 5)
                {
                    String s = camera.loadSysProps().getProperty("AudioSource.A0.AudioUploadEncoding", "");
                    Log.v("sam_audioupload", (new StringBuilder()).append("AudioUploadEncoding = ").append(s).toString());
                    // Maps the camera's AudioUploadEncoding property: g721 gives 3, g711 gives 2,
                    // AAC gives 5, and anything else, including a missing property, gives 3.
                    if (s.equals("g721"))
                        encoderType = 3;
                    else
                    if (s.equals("g711"))
                        encoderType = 2;
                    else
                    if (s.equals("AAC"))
                        encoderType = 5;
                    else
                        encoderType = 3;
                }
            } else
            if (camera.model != 1)
            {
                encoderType = 3;
            } else
            {
                // ask the camera for its upload encoding; the callback sets taskResult
                taskResult = 0;
                RequestCameraTask requestcameratask = new RequestCameraTask(10000, 4000);
                requestcameratask.setCamera(camera);
                requestcameratask.begin();
                requestcameratask.getNvrCamAudioUploadEncoding(callback);
                taskResult = 0;
                // Polls every 200 ms for up to 10 seconds; on timeout it uses 3 (G.726 at 32
                // kbit/s) and shows a timeout message.
                long startTime = System.currentTimeMillis();
                while (taskResult == 0)
                {
                    if (System.currentTimeMillis() - startTime >= 10000L)
                    {
                        encoderType = 3;
                        MessageUtil.showMessage("TEXT_ERR_TMOUT_GET_AUDIO_UPLOAD_ENCODING", 1);
                        break;
                    }
                    try
                    {
                        Thread.sleep(200L);
                    }
                    catch (Exception exception) { }
                }
            }
            // Opens the encoder for the chosen type: 1 and 2 are G.711 modes 0 and 1, 3 and 4 are
            // G.726 at 32000 and 24000, and 5 is AAC.
            switch (encoderType)
            {
            // If the type is still -1, it becomes 3 only when the slot's roomState is 1; no codec
            // is created in this case.
            case -1:
                CameraState slot = AppState.getInstance().getSlot(channelId);
                if ((slot == null ? new CameraState() : slot).roomState == 1)
                    encoderType = 3;
                break;

            case 1:
                codecHandle = G711Codec.create(0);
                break;

            case 2:
                codecHandle = G711Codec.create(1);
                break;

            case 3:
                codecHandle = G726Codec.create(32000);
                break;

            case 4:
                codecHandle = G726Codec.create(24000);
                break;

            case 5:
                // The marker 5 is stored so that releaseCodec tears down mediaEncoder even when
                // initAacEncoder fails and only a message is shown.
                codecHandle = 5;
                if (initAacEncoder() != 0)
                    MessageUtil.showMessage("TEXT_ERR_FAIL_ENCODE", 1);
                break;

            default:
                break;
            }
            CameraState camerastate = AppState.getInstance().getSlot(channelId);
            if (camerastate == null)
                camerastate = new CameraState();
            Log.d("zzz", (new StringBuilder()).append("dir_conn=").append(camerastate.directConn).toString());
            // 1 = direct HTTP upload, 2 = upload through the chat manager
            int connType;
            // HTTP is used when the slot reports a direct connection or is active; otherwise a
            // roomState of 1 selects the chat manager.
            if (camerastate.directConn == 1 || appstate.isSlotActive(channelId))
            {
                httpConn = (HttpURLConnection)(new URL(uploadUrl)).openConnection();
                httpConn.setDoInput(false);
                httpConn.setDoOutput(true);
                httpConn.setUseCaches(false);
                httpConn.setRequestMethod("POST");
                httpConn.setRequestProperty("Connection", "Keep-Alive");
                httpConn.setRequestProperty("Cache-Control", "no-cache");
                if (authHeader != null)
                    httpConn.setRequestProperty("Authorization", authHeader);
                switch (encoderType)
                {
                case 2:
                    httpConn.setRequestProperty("Content-Type", "audio/basic");
                    // A fixed length of 240,000,000 bytes keeps a single request body open; at
                    // G.726 32 kbit/s, which is 4000 bytes per second, that covers 60,000 seconds.
                    httpConn.setFixedLengthStreamingMode(240000000);
                    break;

                case 3:
                    httpConn.setRequestProperty("Content-Type", "audio/32KADPCM");
                    httpConn.setFixedLengthStreamingMode(240000000);
                    break;

                case 5:
                    httpConn.setRequestProperty("Content-Type", "audio/aac");
                    httpConn.setFixedLengthStreamingMode(240000000);
                    break;

                default:
                    break;
                }
                // Connecting before the loop means authentication or network failures throw here
                // and end the session with -100.
                httpConn.connect();
                outputstream = httpConn.getOutputStream();
                connType = 1;
            } else
            if (camerastate.roomState == 1)
            {
                connType = 2;
                outputstream = null;
            } else
            {
                // With no usable sink, this waits until a pause, stop or finish arrives, then
                // throws so that the finally block runs the normal teardown and returns -100.
                Log.d("zzz", (new StringBuilder()).append("ch").append(channelId).append(": send_aud: no_conn!").toString());
                while (true)
                {
                    if (getState3() == 2)
                        throw new Exception("END_DO_TASK");
                    if (state3 == 1)
                        throw new Exception("END_DO_TASK");
                    if (state3 == 3)
                        throw new Exception("END_DO_TASK");
                    try
                    {
                        Thread.sleep(200L);
                    }
                    catch (Exception exception) { }
                }
            }
            CamChatManager chatManager = AppState.getInstance().getChatManager();
            // Reading starts at slot 0 while frameWriteIndex began at -1, so the loop waits until
            // the capture thread has written at least one slot.
            frameReadIndex = 0;
            pendingBytes = 0;
            // encode and send each frame the capture thread puts into the ring of frameBuffers
            while (getState3() != 2 && state3 != 1 && state3 != 3)
            {
                // The ring is empty when both indices match, so the loop sleeps 20 ms and checks
                // the state again.
                if (frameReadIndex == frameWriteIndex)
                {
                    try
                    {
                        Thread.sleep(20L);
                    }
                    catch (Exception exception) { }
                    continue;
                }
                int encoded;
                switch (encoderType)
                {
                case 1:
                case 2:
                    encoded = G711Codec.encode(codecHandle, frameBuffers[frameReadIndex], frameSize, pcmBuffer);
                    break;

                case 3:
                case 4:
                    encoded = G726Codec.encode(codecHandle, frameBuffers[frameReadIndex], frameSize, pcmBuffer);
                    break;

                case 5:
                {
                    encoded = 0;
                    int inputIndex;
                    try
                    {
                        // Blocks until the encoder frees an input slot, then copies the whole
                        // frame and stamps it with the current time in microseconds.
                        inputIndex = mediaEncoder.dequeueInputBuffer(-1L);
                        if (inputIndex >= 0)
                        {
                            ByteBuffer[] inputBuffers = mediaEncoder.getInputBuffers();
                            ((Buffer) inputBuffers[inputIndex]).clear();
                            inputBuffers[inputIndex].put(frameBuffers[frameReadIndex]);
                            mediaEncoder.queueInputBuffer(inputIndex, 0, frameSize, System.nanoTime() / 1000L, 0);
                        }
                    }
                    catch (Exception exception)
                    {
                        Log.e("zzz", (new StringBuilder()).append("send_aud: inb: e=").append(Log.getStackTraceString(exception)).toString());
                        inputIndex = -1;
                    }
                    if (inputIndex >= 0)
                    {
                        int outputIndex = -1;
                        try
                        {
                            MediaCodec.BufferInfo bufferinfo = new MediaCodec.BufferInfo();
                            // A zero timeout makes this non-blocking, so at most one AAC frame is
                            // taken per PCM frame; when none is ready, encoded stays 0 and nothing
                            // is sent this round.
                            outputIndex = mediaEncoder.dequeueOutputBuffer(bufferinfo, 0L);
                            if (outputIndex >= 0)
                            {
                                ByteBuffer[] outputBuffers = mediaEncoder.getOutputBuffers();
                                ((Buffer) outputBuffers[outputIndex]).position(bufferinfo.offset);
                                ((Buffer) outputBuffers[outputIndex]).limit(bufferinfo.offset + bufferinfo.size);
                                // leave room for the 7-byte ADTS header
                                outputBuffers[outputIndex].get(pcmBuffer, 7, bufferinfo.size);
                                // The sent length includes the 7 header bytes; for example, a
                                // 100-byte AAC frame is sent as 107 bytes.
                                encoded = bufferinfo.size + 7;
                            }
                        }
                        catch (Exception exception)
                        {
                            Log.e("zzz", (new StringBuilder()).append("send_aud: outb: ob_idx=").append(outputIndex).append(", e=").append(Log.getStackTraceString(exception)).toString());
                        }
                        finally
                        {
                            if (outputIndex >= 0)
                                mediaEncoder.releaseOutputBuffer(outputIndex, false);
                        }
                    }
                    break;
                }

                default:
                    encoded = 0;
                    break;
                }
                // The read index advances and wraps after slot 9 even when encoding produced
                // nothing, so a frame is never encoded twice.
                int next = frameReadIndex + 1;
                if (next >= 10)
                    next = 0;
                frameReadIndex = next;
                if (encoded > 0)
                {
                    if (encoderType == 5)
                    {
                        // ADTS header in front of the raw AAC frame
                        pcmBuffer[0] = -1;
                        pcmBuffer[1] = -7;
                        pcmBuffer[2] = 108;
                        // Bytes 3 to 5 carry the total length: bits above 11 are added to byte 3,
                        // bits 3 to 10 fill byte 4, and the low 3 bits sit at the top of byte 5;
                        // for 107 these are 64, 13 and 127.
                        pcmBuffer[3] = (byte)((encoded >> 11) + 64);
                        pcmBuffer[4] = (byte)((encoded & 0x7ff) >> 3);
                        pcmBuffer[5] = (byte)(((encoded & 7) << 5) + 31);
                        pcmBuffer[6] = -4;
                    }
                    switch (connType)
                    {
                    case 1:
                        outputstream.write(pcmBuffer, 0, encoded);
                        outputstream.flush();
                        break;

                    case 2:
                        if (chatManager == null)
                            throw new Exception("NULL_CAM_CHAT_MNGR");
                        // Frames are batched: with 240-byte frames, the third append brings
                        // pendingBytes to 720, which reaches 512, so 720 bytes are uploaded and
                        // the count is reset.
                        System.arraycopy(pcmBuffer, 0, encodedBuffer, pendingBytes, encoded);
                        pendingBytes += encoded;
                        if (pendingBytes >= 512)
                        {
                            chatManager.uploadAudio(channelId, encodedBuffer, pendingBytes);
                            pendingBytes = 0;
                        }
                        break;

                    default:
                        break;
                    }
                }
            }
            // Bytes still pending below 512 are not uploaded before the chat upload is stopped.
            if (connType == 2)
            {
                if (chatManager == null)
                    throw new Exception("NULL_CAM_CHAT_MNGR");
                chatManager.stopUploadAudio(channelId);
            }
            result = 0;
        }
        catch (Exception exception)
        {
            Log.e("ch0", (new StringBuilder()).append("send_audio: 258, e=").append(Log.getStackTraceString(exception)).toString());
            result = -100;
        }
        finally
        {
            // Capture is stopped first and the thread joined before the recorder is stopped, so
            // the thread no longer reads from it.
            try
            {
                capturing = false;
                thread.join();
                Log.d("zzz", "send_audio: audio_cap STOP");
            }
            catch (Exception exception1)
            {
                Log.e("zzz", (new StringBuilder()).append("send_audio: 265, e=").append(Log.getStackTraceString(exception1)).toString());
            }
            try
            {
                audioRecord.stop();
            }
            catch (Exception exception1) { }
            try
            {
                if (httpConn != null)
                    httpConn.disconnect();
            }
            catch (Exception exception1) { }
            try
            {
                releaseCodec();
            }
            catch (Exception exception1)
            {
                Log.e("zzz", (new StringBuilder()).append("send_aud: rel_mcodec: e=").append(Log.getStackTraceString(exception1)).toString());
            }
            // A finish request becomes 2 at the end of the session, just as one seen at the start
            // does.
            if (state3 == 3)
                state3 = 2;
            if (outputstream != null)
                try
                {
                    outputstream.close();
                }
                catch (Exception exception1)
                {
                    // A failing close replaces the session result with -101.
                    return -101;
                }
        }
        return result;
    }

    @Override
    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    }

    /**
     * Takes effect at the encode loop's next state check, after the current frame.
     */
    public final synchronized int pauseTask()
    {
        state3 = 2;
        return 0;
    }

    /**
     * Writes 1, the same value as a fresh instance, so doWork returns 0 without starting until
     * state3 changes again.
     */
    public final synchronized int stopTask()
    {
        state3 = 1;
        return 0;
    }

    /**
     * Ends the running loop; doWork then turns 3 into 2 in its finally block.
     */
    public final synchronized int finishTask()
    {
        state3 = 3;
        return 0;
    }

    /**
     * Returns the recorder's session id, or -1 when the constructor built no recorder or onCleanup
     * has released it.
     */
    public final int getAudioSessionId()
    {
        if (audioRecord != null)
            return audioRecord.getAudioSessionId();
        else
            return -1;
    }

}
