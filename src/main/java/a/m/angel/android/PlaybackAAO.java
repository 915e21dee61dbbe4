/*
 * Plays a recording or snapshot clip full screen. MediaPlayer decodes into a SurfaceTexture, and
 * DewarpRenderer draws those frames on a GLSurfaceView. onCreate reads the target from the Intent:
 * a URL with no scheme or a non-http scheme becomes a local file, while an http URL starts
 * RecordingDownloadTask on a new thread. onResume plays the local file through playFile, and
 * onPause stops and releases the player. The activity is also the MediaPlayerControl for its
 * MediaController, and static accessors let helper listeners read and set private state.
 */
package a.m.angel.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppState;
import unnamed.BufferingListener2;
import unnamed.DewarpRenderer;
import unnamed.DigitalZoomClickListener2;
import unnamed.ErrorListener;
import unnamed.FinishClickListener5;
import unnamed.MessageUtil;
import unnamed.PreparedListener2;
import unnamed.RecordingDownloadTask;
import unnamed.ZoomTouchListener;

public class PlaybackAAO extends Activity implements
        SurfaceTexture.OnFrameAvailableListener, MediaController.MediaPlayerControl {

    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = "zzz";
    private MediaPlayer mediaPlayer = null;
    /**
     * Written only through setReady and setFailed, and read only through isReady and isFailed.
     */
    private boolean ready = false, failed = false;
    private MediaController mediaController = null;
    private ProgressBar progressBar = null;

    // passed variables
    private String url = null;
    /**
     * Taken from the Intent and exposed through getUsername and getPassword; this class does not
     * use them itself.
     */
    private String username = null;
    private String password = null;
    private String filename = null;
    /**
     * When non-null, onResume plays this file. It is set in onCreate for non-http URLs, or later
     * through setLocalFile.
     */
    private File localFile = null;
    /**
     * Taken from AppState's current camera. startStreamThread does nothing while it is null, and
     * playFile uses it for the fisheye fallback.
     */
    private Camera camera = null;

    private TextView titleLabel = null;

    //for zoom button
    private ImageView zoomButton = null;
    /**
     * Created with the activity, but attached only once onResume builds the zoom button.
     */
    private DigitalZoomClickListener2 zoomListener = new DigitalZoomClickListener2(PlaybackAAO.this, (byte) 0);

    // opengl, dewarp
    private DewarpRenderer renderer = null;
    // more passed variables
    private boolean snapshotMode = true;

    // decode
    private int textureId = 0;
    /**
     * Decoder output for channel 0. playFile creates a new texture and surface on each call and
     * releases the previous pair; onFrameAvailable reports frames for the id kept in textureId.
     */
    private SurfaceTexture surfaceTexture = null;
    private Surface surface = null;

    // streaming
    private int retryCount = 0;

    /**
     * Built once per activity and reused for every MediaPlayer that playFile creates.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener2(PlaybackAAO.this);
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener2(PlaybackAAO.this);
    private View.OnClickListener backClickListener = new FinishClickListener5(PlaybackAAO.this);
    private MediaPlayer.OnErrorListener errorListener = new ErrorListener(PlaybackAAO.this);
    private View.OnTouchListener touchListener = new ZoomTouchListener(PlaybackAAO.this);




    /**
     * Window flags and the no-title feature are set before setContentView. The rest of the setup,
     * including reading the Intent extras, runs only when the device supports OpenGL ES 2.0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ( AppState.getInstance().appContext == null )
            AppState.init(this);

        // Make fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getResources().getIdentifier("rec_playback", "layout",
                getPackageName()));

        // Navigation buttons setup
        Button btn = (Button) findViewById(getResources().getIdentifier("navBackBtn", "id",
                getPackageName()));
        btn.setOnClickListener(backClickListener);

        // Surface view setup
        GLSurfaceView surfaceView = (GLSurfaceView) findViewById(getResources().getIdentifier(
                "surfaceView", "id", getPackageName()));
        // Touches on the video go to the zoom touch handler.
        surfaceView.setOnTouchListener(touchListener);

        titleLabel = (TextView) findViewById(getResources().getIdentifier("titleLbl", "id",
                getPackageName()));

        // The same view as surfaceView, looked up a second time.
        GLSurfaceView s_view = (GLSurfaceView) findViewById(getResources().getIdentifier(
                "surfaceView", "id", getPackageName()));
        final ActivityManager ac = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo ci = ac.getDeviceConfigurationInfo();
        // reqGlEsVersion packs the major version in the upper 16 bits and the minor in the lower
        // 16. So 0x20000 means 2.0, and a device reporting 0x30000 for 3.0 also passes.
        final boolean supportES2 = (ci.reqGlEsVersion >= 0x20000);

        // Without ES 2.0, nothing below runs: no renderer, no MediaController and no extras.
        // onResume then finds localFile null and plays nothing.
        if (supportES2) {
            // Request an OpenGL ES 2.0 compatible context.
            s_view.setEGLContextClientVersion(2);

            renderer = new DewarpRenderer(this);
            renderer.setViewMode(1);
            // Channel 0 is the one playFile registers its texture with and the one
            // onFrameAvailable reports on.
            renderer.setChannelSource(0, 1);
            renderer.focusedChannel = 0;
            renderer.layoutMode = 1;
            s_view.setRenderer(renderer);

            mediaController = new MediaController(this);
            // The controller calls back into this activity's MediaPlayerControl methods, which
            // forward to mediaPlayer.
            mediaController.setMediaPlayer(this);
            mediaController.setAnchorView(surfaceView);

            camera = AppState.getInstance().getCurrentCamera();

            Intent i = getIntent();
            url = i.getStringExtra("url");
            username = i.getStringExtra("username");
            password = i.getStringExtra("password");
            filename = i.getStringExtra("filename");
            // Defaults to false when the extra is absent. It picks the title below and is exposed
            // through isSnapshotMode.
            snapshotMode = i.getBooleanExtra("snapshotPlayback", false);

            i.getIntExtra("cloud", -1);
            i.getStringExtra("cloudAccess");
            i.getLongExtra("expireTimeCloudAccess", 0);

            Log.d(TAG, "rec_pb: url=" + url);
            if (snapshotMode)
                titleLabel.setText(this.getString(getResources().getIdentifier("Snapshots",
                        "string", getPackageName())));
            else
                titleLabel.setText(this.getString(getResources().getIdentifier("Playback",
                        "string", getPackageName())));

            // Without a URL the user sees an error, and the activity stays open with nothing to
            // play.
            if (url == null) {
                MessageUtil.showMessage("TEXT_ERR_NOTHING_TO_PLAY", 0);
                return;
            }

            Uri uri = Uri.parse(url);
            if (uri == null) {
                MessageUtil.showMessage("TEXT_ERR_NOTHING_TO_PLAY", 0);
                return;
            }

            String protocol = uri.getScheme();
            // When no filename extra was given, the recordingid query parameter is used instead;
            // it is null if the URL lacks that parameter.
            if (MessageUtil.isEmpty(filename))
                filename = uri.getQueryParameter("recordingid");

            // A URL with no scheme, such as a plain absolute path, is used directly as a file
            // path.
            if (protocol == null) // it means file
                localFile = new File(url);
            else if (protocol.contains("http")) { // not file
                // Both http and https reach this branch because the test uses contains. Each
                // stream start begins with a zero retry count.
                localFile = null;
                retryCount = 0;

                startStreamThread();
            } else {
                // Any other scheme also becomes a File, with the whole URL string as its path.
                localFile = new File(url);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // These references are only dropped here. The player was already released in onPause,
        // which the framework runs before onDestroy.
        mediaPlayer = null;
        camera = null;

    }

    /**
     * The SurfaceTexture calls this when the decoder produces a frame. The flag and the texture id
     * are written together under DewarpRenderer's channel-0 lock.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        synchronized (DewarpRenderer.frameLocks[0]) {
            renderer.frameAvailable[0] = true;
            renderer.channelTextures[0] = textureId;
        }
    }

    /**
     * Releases the player each time the activity leaves the foreground. The next onResume creates
     * a new one through playFile.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            mediaController.hide();
            if (mediaPlayer != null) {
                // stop throws IllegalStateException when the player is not prepared or playing,
                // for example while prepareAsync is still pending. release still runs after the
                // error is logged.
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "rec_pb: pause: stop: e=" + Log.getStackTraceString(e));
                }
                mediaPlayer.release();
                mediaPlayer = null;

            }
        } catch (Exception e) {
            // Any other failure is logged, so onPause does not throw.
            String str = Log.getStackTraceString(e);
            Log.e(TAG, "rec_pb: pause: e=" + str);
        }
    }

    /**
     * Creates the progress bar and zoom button once, positioned from the screen size, and then
     * starts playback of a local file.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;

            GLSurfaceView surfaceView = (GLSurfaceView) findViewById(getResources()
                    .getIdentifier("surfaceView", "id", getPackageName()));
            // The cast expects the surface view to sit in a RelativeLayout. Any other parent
            // throws a ClassCastException, which the catch below logs, and the progress bar and
            // zoom button are then not created.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView
                    .getLayoutParams();
            int w = params.width;
            int h = params.height;
            Log.d(TAG, "scr: " + screenWidth + ", " + screenHeight + ", new=" + w + ", " + h);

            if (screenWidth > screenHeight) {
                final int width = (h * 4 / 3);
                if (width > params.width)
                    w = params.width;
                else
                    w = width;
            }
            if (true) {
                ViewGroup layout = (ViewGroup) findViewById(getResources().getIdentifier(
                        "rootLayout", "id", getPackageName()));

                // progress bar
                if (progressBar == null) {
                    // A 64x64 spinner centred on the screen; on a 1920x1080 display its margins
                    // are 928 and 508.
                    progressBar = new ProgressBar(this);
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(64, 64);
                    p.leftMargin = (screenWidth - 64) / 2;
                    p.topMargin = (screenHeight - 64) / 2;
                    layout.addView(progressBar, p);
                }

                // zoom button
                if (this.zoomButton == null) {
                    // Same 64x64 size, vertically centred and 10 pixels in from the right edge; on
                    // a 1920x1080 display its left margin is 1846.
                    this.zoomButton = new ImageView(this);

                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(64, 64);
                    p.leftMargin = screenWidth - 64 - 10;
                    p.topMargin = (screenHeight - 64) / 2;

                    layout.addView(this.zoomButton, p);
                    this.zoomButton.setImageResource(getResources().getIdentifier("zoom",
                            "drawable", getPackageName()));

                    zoomListener.updateZoomIndicator();
                    this.zoomButton.setOnClickListener(zoomListener);
                    this.zoomButton.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            String str = Log.getStackTraceString(e);
            Log.e(TAG, "rec_pb: resume: e=" + str);
        }

        // Runs after the layout block, so progressBar exists when playFile needs it. For streamed
        // URLs, localFile stays null here unless setLocalFile has supplied one.
        if (localFile != null) {
            playFile(localFile.getAbsolutePath());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Sets retryCount back to zero and returns that zero.
     */
    public static int resetRetryCount(PlaybackAAO m, int val) {
        return (m.retryCount = 0);
    }

    public final static Camera getCamera(PlaybackAAO m) {
        return m.camera;
    }

    public final static File setLocalFile(PlaybackAAO m, File f) {
        return (m.localFile = f);
    }

    /**
     * No download starts without a camera; otherwise the task runs on a new thread.
     */
    private void startStreamThread() {
        if (camera == null) {
            return;
        }

        new Thread(new RecordingDownloadTask(this)).start();
    }

    /**
     * Builds a new decode surface, applies any fisheye profile, then creates a new MediaPlayer and
     * starts asynchronous preparation. Returns 0 once prepareAsync is called, and -1 when surface
     * or player setup fails. The outcome of preparation arrives later through preparedListener or
     * errorListener. progressBar must already exist; if it does not, the exception is caught and
     * TEXT_ERR_FAIL_PLAY is shown.
     */
    public final int playFile(String filepath) {
        try {
            // progress bar
            this.progressBar.bringToFront();
            this.progressBar.setVisibility(View.VISIBLE);

            Log.d(TAG, "rec_pb: fn=" + filepath);

            // An empty header map, passed to setDataSource below.
            Map<String, String> headers = new HashMap<String, String>();

            // create surface texture and surface to decode
            SurfaceTexture oldTexture = surfaceTexture;
            // The previous texture and surface are kept until the new ones have been handed to
            // DewarpRenderer, and are released only then.
            Surface oldSurface = surface;
            try {
                textureId = DewarpRenderer.getTextureId(0);
                // The texture id comes from the renderer's channel 0; the same id is stored for
                // onFrameAvailable.
                surfaceTexture = new SurfaceTexture(textureId);
                surfaceTexture.setOnFrameAvailableListener(this);
                surface = new Surface(surfaceTexture);
                DewarpRenderer.setSurfaceTexture(surfaceTexture, 0);
                if (oldSurface != null)
                    oldSurface.release();
                if (oldTexture != null)
                    oldTexture.release();
            } catch (Exception e) {
                // On failure the partial and previous surface objects are released and dropped,
                // and no player is created.
                if (oldSurface != null && oldSurface != surface)
                    oldSurface.release();
                if (oldTexture != null && oldTexture != surfaceTexture)
                    oldTexture.release();
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                    surfaceTexture = null;
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                Log.d(TAG, "pb: 624, e=" + Log.getStackTraceString(e));
                // Returning here leaves mediaPlayer unchanged and shows the user no message.
                return -1;
            }

            // get fisheye info and video size
            boolean isFisheye = false;
            // The title metadata is checked for an embedded fisheye profile. The XML starts at the
            // first "<?xml", so a title like "cam1<?xml ...>" becomes "<?xml ...>", and a title
            // without that marker is ignored.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(filepath);
                String s;
                String fe_props = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                Log.d(TAG, "pb: file.fe.props=" + fe_props);
                if (fe_props != null && fe_props.length() > 0) {
                    s = fe_props;
                    if (!s.startsWith("<?xml")) {
                        int index = s.indexOf("<?xml");
                        if (index >= 0)
                            s = s.substring(index);
                        else
                            s = null;
                    }
                    if (s != null) {
                        isFisheye = true;

                        // A profile found in the file marks the clip as fisheye and is loaded for
                        // channel 0.
                        renderer.loadProfile(0, s);

                        {
                            // parseInt throws on a missing or non-numeric size. The catch below
                            // takes it, and the loadProfile call above has already been applied.
                            int w = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                            int h = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                            Log.d(TAG, String.format("pb: info: %dx%d", w, h));
                            // A zero or negative size leaves the renderer's frame dimension as it
                            // was.
                            if (w > 0) {
                                renderer.setFrameWidth(0, w);
                            }
                            if (h > 0) {
                                renderer.setFrameHeight(0, h);
                            }

                            // A frame below 640 wide or 480 high requests the green-block check.
                            // For example, 320x240 and 640x360 request it; 1280x720 does not.
                            if (w < 640 || h < 480)
                                renderer.requestGreenBlockCheck(0, true);
                        }
                    }
                }

            } catch (IllegalArgumentException e) {
                Log.e(TAG, Log.getStackTraceString(e));
            } catch (IllegalStateException e) {
                Log.e(TAG, Log.getStackTraceString(e));
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            } finally {
                // The retriever is released on every path, including after a caught exception.
                retriever.release();
            }

            // When the file carried no profile and the camera's fisheye type is 2, the camera's
            // stored profile is loaded instead.
            if (camera != null && camera.getFisheyeType() == 2) {
                if (!isFisheye) {
                    final String fe_str = camera.getFeInfo();
                    Log.d(TAG, "xml_str=" + fe_str);
                    renderer.loadProfile(0, fe_str);
                }
            }

            // open file
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnErrorListener(errorListener);
            // The absolute path is parsed as a Uri with no scheme and passed to the player
            // together with the empty headers.
            mediaPlayer.setDataSource(this.getApplicationContext(), Uri.parse(filepath), headers);

            // prepare for playing
            mediaPlayer.prepareAsync();

            // prepareAsync returns at once, so 0 means preparation has started, not that playback
            // is running.
            return 0;
        } catch (IOException e) {
            // An I/O error from setDataSource reports the file as invalid or broken; any other
            // exception reports a general playback failure. Both paths return -1.
            MessageUtil.showMessage("TEXT_ERR_FILE_IS_INVALID_OR_BROKEN", 0);
        } catch (Exception e) {
            Log.e(TAG, "rec_pb: start_play: e=" + Log.getStackTraceString(e));
            MessageUtil.showMessage("TEXT_ERR_FAIL_PLAY", 0);
        }
        return -1;
    }

    /* (non-Javadoc)
     * @see android.widget.MediaController.MediaPlayerControl#start()
     */
    @Override
    public void start() {
        // Each control method checks for a player and swallows exceptions, because MediaController
        // may call them while the player is missing, preparing or released.
        if (mediaPlayer != null)
            try {
                mediaPlayer.start();
            } catch (Exception e) {
            }
    }

    /* (non-Javadoc)
     * @see android.widget.MediaController.MediaPlayerControl#pause()
     */
    @Override
    public void pause() {
        if (mediaPlayer != null)
            try {
                mediaPlayer.pause();
            } catch (Exception e) {
            }
    }

    /* (non-Javadoc)
     * @see android.widget.MediaController.MediaPlayerControl#getDuration()
     */
    @Override
    public int getDuration() {
        // Returns 0 when there is no player or the call fails.
        int v = 0;
        if (mediaPlayer != null)
            try {
                v = mediaPlayer.getDuration();
            } catch (Exception e) {
            }
        return v;
    }

    /* (non-Javadoc)
     * @see android.widget.MediaController.MediaPlayerControl#getCurrentPosition()
     */
    @Override
    public int getCurrentPosition() {
        // Returns 0 when there is no player or the call fails.
        int v = 0;
        if (mediaPlayer != null)
            try {
                v = mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
            }
        return v;
    }

    /* (non-Javadoc)
     * @see android.widget.MediaController.MediaPlayerControl#seekTo(int)
     */
    @Override
    public void seekTo(int pos) {
        if (mediaPlayer != null)
            try {
                mediaPlayer.seekTo(pos);
            } catch (Exception e) {
            }
    }

    /* (non-Javadoc)
     * @see android.widget.MediaController.MediaPlayerControl#isPlaying()
     */
    @Override
    public boolean isPlaying() {
        // Returns false when there is no player or the call fails.
        boolean v = false;
        if (mediaPlayer != null)
            try {
                v = mediaPlayer.isPlaying();
            } catch (Exception e) {
            }
        return v;
    }

    /* (non-Javadoc)
     * @see android.widget.MediaController.MediaPlayerControl#getBufferPercentage()
     */
    @Override
    public int getBufferPercentage() {
        // Buffer progress is not reported; the controller always sees 0.
        return 0;
    }

    /* (non-Javadoc)
     * @see android.widget.MediaController.MediaPlayerControl#canPause()
     */
    @Override
    public boolean canPause() {
        // Pausing and seeking in both directions are always offered to the controller.
        return true;
    }

    /* (non-Javadoc)
     * @see android.widget.MediaController.MediaPlayerControl#canSeekBackward()
     */
    @Override
    public boolean canSeekBackward() {
        return true;
    }

    /* (non-Javadoc)
     * @see android.widget.MediaController.MediaPlayerControl#canSeekForward()
     */
    @Override
    public boolean canSeekForward() {
        return true;
    }

    /* (non-Javadoc)
     * @see android.widget.MediaController.MediaPlayerControl#getAudioSessionId()
     */
    @Override
    public int getAudioSessionId() {
        // Always 0, so the controller gets no audio session id from here.
        return 0;
    }

    /**
     * These accessors expose private state to helper classes in another package.
     */
    public final static ProgressBar getProgressBar(PlaybackAAO m) {
        return m.progressBar;
    }

    public final static boolean setFailed(PlaybackAAO m, boolean val) {
        return (m.failed = val);
    }

    public final static Surface getSurface(PlaybackAAO m) {
        return m.surface;
    }

    public final static DewarpRenderer getRenderer(PlaybackAAO m) {
        return m.renderer;
    }

    public final static boolean isSnapshotMode(PlaybackAAO m) {
        return m.snapshotMode;
    }

    public final static String getFilename(PlaybackAAO m) {
        return m.filename;
    }

    public final static MediaPlayer getMediaPlayer(PlaybackAAO m) {
        return m.mediaPlayer;
    }

    public final static MediaController getMediaController(PlaybackAAO m) {
        return m.mediaController;
    }

    public final static boolean setReady(PlaybackAAO m, boolean val) {
        return (m.ready = val);
    }

    public static boolean isReady(PlaybackAAO m) {
        return m.ready;
    }

    public static boolean isFailed(PlaybackAAO m) {
        return m.failed;
    }

    public static String getUrl(PlaybackAAO m) {
        return m.url;
    }

    public static String getUsername(PlaybackAAO m) {
        return m.username;
    }

    public static String getPassword(PlaybackAAO m) {
        return m.password;
    }

    public static int getRetryCount(PlaybackAAO m) {
        return m.retryCount;
    }

    /**
     * Post-increment: returns the count before adding one, so the first call after a reset returns
     * 0 and leaves 1.
     */
    public static int nextRetryCount(PlaybackAAO m) {
        return m.retryCount++;
    }

    /**
     * Restarts the download thread from outside the class; it does nothing while camera is null.
     */
    public static void startStream(PlaybackAAO m) {
        m.startStreamThread();
    }

    public static File getLocalFile(PlaybackAAO m) {
        return m.localFile;
    }

    public static ImageView getZoomButton(PlaybackAAO m) {
        return m.zoomButton;
    }

    public static DigitalZoomClickListener2 getZoomListener(PlaybackAAO m) {
        return m.zoomListener;
    }

}
