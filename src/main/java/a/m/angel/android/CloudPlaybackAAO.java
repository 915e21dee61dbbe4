/*
 * Plays one camera's recorded video clips. It gets their list from a Google Drive file-list query
 * and renders them through MediaPlayer into a SurfaceTexture that DewarpRenderer draws with OpenGL
 * ES 2. onCreate reads the camera and an optional date window from the intent, starts a
 * cache-clean thread, and asks the CloudFileList in loaders[0] to list matching files
 * asynctextually, with PlaybackHandler2 installed as the loader's handler. The helper listeners
 * and runnables drive the rest through the static accessors, which read and write recordings,
 * currentIndex, playState and the busy flags. Start, resume, pause and stop are posted to the main
 * looper as runnables, not run inline. The activity also acts as MediaController's
 * MediaPlayerControl and as the frame listener that tells the renderer a new frame is ready.
 */
package a.m.angel.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

import unnamed.BufferingListener;
import unnamed.CacheCleanThread;
import unnamed.CloseClickListener2;
import unnamed.CloudFileList;
import unnamed.ControlClickListener;
import unnamed.DewarpRenderer;
import unnamed.MessageUtil;
import unnamed.OpenListClickListener;
import unnamed.PausePlaybackRunnable;
import unnamed.PlayPauseClickListener;
import unnamed.PlaybackHandler2;
import unnamed.PlaybackListener;
import unnamed.ResumePlaybackRunnable;
import unnamed.SeekBarListener2;
import unnamed.SetDataSourceRunnable;
import unnamed.StartPlaybackRunnable;
import unnamed.StopPlaybackRunnable;
import unnamed.AppState;
import unnamed.ZoomRotateTouchListener;

public class CloudPlaybackAAO extends Activity 
implements SurfaceTexture.OnFrameAvailableListener, MediaController.MediaPlayerControl
{
	/**
	 * Created lazily by playFile and reused for later files; onDestroy stops, releases and nulls
	 * it.
	 */
	private MediaPlayer mediaPlayer = null;
	private MediaController mediaController = null;
	private SeekBar seekBar = null;
	private ImageButton playButton = null;
	private ImageButton stopButton = null;
	private TextView titleLabel = null;
	private ProgressBar progressBar = null;
	private volatile boolean busy = false;
	/**
	 * A value of -1 from the intent means the extra was absent. startTime and endTime are minutes
	 * of the day, split with /60 and %60 in onCreate.
	 */
	private int year = 0;
	private int month = 0;
	private int day = 0;
	private int startTime = 0;
	private int endTime = 0;

	/**
	 * Holds JSONObject records; currentIndex points into it. The helpers replace the whole list
	 * through putRecordings, and playNextRecord skips null entries.
	 */
	private ArrayList recordings = new ArrayList();
	private volatile int pendingIndex = -1;
	/**
	 * Both flags are set before each list request and cleared by the helpers through the clear
	 * accessors. onResume starts index 0 only when both are false.
	 */
	private volatile boolean queryPending = false;
	private volatile boolean loadingFile = false;
	/**
	 * Stays -1 until the first record is chosen; playNextRecord increments it before reading the
	 * list.
	 */
	private volatile int currentIndex = -1;
	/**
	 * Only 1 lets playNextRecord advance and makes onPause pause; onResume resumes when it is 2.
	 * onCreate sets it to 0 before listing.
	 */
	private volatile int playState = 0;
	private Camera camera = null;

	/**
	 * Only slot 0 is used here. It is created by the first list request, reused afterwards, and
	 * stopped by stopAll and onDestroy.
	 */
	private CloudFileList[] loaders = new CloudFileList[24];
	private PlaybackListener playerListener = new PlaybackListener (this);
	/**
	 * Set as the loader's handler before every list request, so loader results come back to this
	 * activity.
	 */
	private PlaybackHandler2 resultCallback = new PlaybackHandler2(this, (byte) 0);

	private ArrayList pendingList = new ArrayList();
	/**
	 * Guards the start of CacheCleanThread. It is written to the saved instance state, so a
	 * recreated activity that reads back true does not start a second thread.
	 */
	private volatile boolean deletingOldFiles = false;
	private DewarpRenderer renderer = null;
	/**
	 * Read from the "snapshotPlayback" extra; when true, onCreate hides the playback control panel
	 * and shows the snapshots title.
	 */
	private boolean snapshotMode = false;
	private boolean fromEventRecord = false;

	{
		new BufferingListener(this);
	}

	/** user interface **/
	private Button.OnClickListener backClickListener = new CloseClickListener2(this);
	/**
	 * The listeners are built with this activity at construction time and attached to their views
	 * in onCreate.
	 */
	private Button.OnClickListener listClickListener = new OpenListClickListener(this);
	private View.OnTouchListener touchListener = new ZoomRotateTouchListener(this);
	private View.OnClickListener playClickListener = new PlayPauseClickListener(this);
	private View.OnClickListener stopClickListener = new ControlClickListener(this);
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener2(this);

	/**
	 * Stops any running list or download in the loader first, then posts the player stop to the
	 * main thread; returns 0.
	 */
	private synchronized int stopAll() {
		if (loaders[0] != null) {
			loaders[0].stop();
		}
		stopPlayer();
		return 0;
	}

	/**
	 * Lists mp4 files for the camera whose modification time lies inside the shifted window, up to
	 * 1000 per request. Any exception is only logged, and the method returns 0 in every case.
	 */
	private int queryByDate(Calendar from, Calendar to) {
		try {
			// Subtracts the zone's offset at the start, then widens the window by 1 s before and 60 s
			// after. In UTC+2, 10:00:00 to 10:30:59 becomes 07:59:59 to 08:31:59. The shifted
			// instant is formatted in the calendar's own zone, so the text reads as that
			// offset-free wall time. The caller's calendars are modified in place.
			long offset = from.getTimeZone().getOffset(from.getTimeInMillis());
			from.setTimeInMillis(from.getTimeInMillis() - offset - 1000);
			to.setTimeInMillis(to.getTimeInMillis() - offset + 60000);
			String s_from = String.format("%04d-%02d-%02dT%02d:%02d:%02d",
					from.get(Calendar.YEAR),
					from.get(Calendar.MONTH)+1,
					from.get(Calendar.DATE),
					from.get(Calendar.HOUR_OF_DAY),
					from.get(Calendar.MINUTE),
					from.get(Calendar.SECOND));
			String s_to = String.format("%04d-%02d-%02dT%02d:%02d:%02d",
					to.get(Calendar.YEAR),
					to.get(Calendar.MONTH)+1,
					to.get(Calendar.DATE),
					to.get(Calendar.HOUR_OF_DAY),
					to.get(Calendar.MINUTE),
					to.get(Calendar.SECOND));

			// The query matches a camera-specific token from CloudFileList.queryText against full
			// text and limits the reply to nextLink and each item's downloadUrl, fileSize and
			// title.
			String url = String.format(
					this.getString(this.getResources().getIdentifier("URL_GOOGLE_APIS", "string", this.getPackageName())) + "/drive/v2/files?" +
					"q=modifiedDate>'%s'+and+modifiedDate<'%s'+and+fullText+contains+'cnvr-%s'+and+mimeType='video/mp4'"
				+ "&maxResults=%d"
				+ "&fields=nextLink,items(downloadUrl,fileSize,title)",
				 s_from, s_to, CloudFileList.queryText(camera.dipsId), 1000);

			// get new or current loader
			CloudFileList loader = loaders[0];
			if (loader == null) {
				loaders[0] = loader = new CloudFileList();
			}
			loader.handler = resultCallback;
			loader.downloadDir = Camera.getCacheDir();
			Properties pp = camera.loadSysProps();
			// Uses the system property as the auth request body when it is non-empty; otherwise it
			// falls back to the camera's refresh token.
			String requestBody = pp.getProperty("Storelay.authReqStr"
					, "");
			if (requestBody.equals("")) {
				requestBody = camera.getRefreshToken();
			}
			loader.requestBody = requestBody;
			// The flags are raised before listFilesAsync, so a completion callback that clears
			// them cannot run first and be overwritten.
			queryPending = true;
			loadingFile = true;
			loader.listFilesAsync(url, 1000, true);
		}
		catch (Exception e) {
			Log.e("amtk_cloudplayback", "get_cld_list_date_time: e="
					+ Log.getStackTraceString(e));
		}
		return 0;
	}

	/**
	 * Splits a file name on '-' and '.', so a name of the form p-q-Y-M-D-h-m-s.ext yields eight or
	 * more segments and [2]..[7] are read. The time is built in the default zone, with the month
	 * lowered by one for Calendar. It returns -1 for null or empty names and for unparsable
	 * numbers, and -206 when there are fewer than eight segments.
	 */
	private static long parseFileTime (String fn) {
		long ts = -1;
		if (!MessageUtil.isEmpty(fn)) {
			String[] segments = fn.split("[-.]");
			// segments [2]..[7] hold year, month, day, hour, minute and second
			if ((segments != null) && (segments.length >= 8)) {
				try {
					int year = Integer.parseInt(segments[2]);
					int month = Integer.parseInt(segments[3]) - 1;
					int dayOfMouth = Integer.parseInt(segments[4]);
					int hourOfDay = Integer.parseInt(segments[5]);
					int minute = Integer.parseInt(segments[6]);
					int second = Integer.parseInt(segments[7]);
					ts = new GregorianCalendar(year, month, dayOfMouth,
							hourOfDay, minute, second)
							.getTimeInMillis();
				}
				catch (Exception e) {
					Log.e("amtk_cloudplayback", "fn2ts: e="
							+ Log.getStackTraceString(e));
					ts = -1;
				}
			}
			else 
				ts = -206;
		}
		return ts;
	}

	/**
	 * Posts a resume to the main looper unless playState is already 1.
	 */
	private synchronized int startPlayback() {
		if (playState != 1) {
			Handler h = new Handler(Looper.getMainLooper());
			h.post(new ResumePlaybackRunnable(this));
		}
		return 0;
	}

	/**
	 * Only posts StartPlaybackRunnable with idx; the actual start happens later on the main
	 * thread.
	 */
	private synchronized int playIndex(final int idx) {
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new StartPlaybackRunnable(this, idx));
		return 0;
	}

	/**
	 * All three are replaced on each playFile call; onFrameAvailable reports textureId to the
	 * renderer.
	 */
	private SurfaceTexture st = null;
	private int textureId = 0;
	private Surface surface = null;
	/**
	 * Binds a new SurfaceTexture to the renderer's channel-0 texture, loads a fisheye profile from
	 * the clip's metadata, then sets the player's source and calls prepareAsync; playerListener
	 * receives the prepared and completion events. It returns -1 at once if the texture setup
	 * fails. If the player setup fails it tries the next record and returns -1; otherwise it
	 * returns 0.
	 */
	private int playFile(String fn) {
		int ret = 0;
		try {
			Log.d("amtk_cloudplayback", "cld_rec_pb: 1451: fn=" + fn);
			// The progress bar is shown only while no player exists yet, that is, before the first
			// file.
			if (mediaPlayer == null) {
				progressBar.bringToFront();
				progressBar.setVisibility(View.VISIBLE);
			}
			Map<String, String> headers = new HashMap<String, String>();
			MediaMetadataRetriever retriever = null;
			boolean greenBlockDetected = false;
			// set once a fisheye profile was read from the file
			boolean profileFound = false;

			// video texture
			try {
				// This failure path returns without calling playNextRecord, so the list does not
				// advance.
				textureId = DewarpRenderer.getTextureId(0);
				st = new SurfaceTexture(textureId);
				st.setOnFrameAvailableListener(this);
				surface = new Surface(st);
				DewarpRenderer.setSurfaceTexture(st, 0);
			}
			catch (Exception e) {
				if (st != null) {
					st = null;
				}
				if (surface != null) {
					surface = null;
				}
				Log.d("zzz", "cld_rec_pb: 1525: e=" + Log.getStackTraceString(e));
				return -1;
			}
			retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(fn);
				// The title metadata may carry an XML profile with leading bytes. Everything
				// before "<?xml" is dropped; a title without that marker, or no title at all, sets
				// greenBlockDetected.
				String fe_props = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
				Log.d("zzz", "cld_rec_pb: file.fe.props=" + fe_props);
				if ((fe_props != null) && (fe_props.length() > 0)) {
					if (!fe_props.startsWith("<?xml")) {
						int pos = fe_props.indexOf("<?xml");
						if (pos >= 0) {
							fe_props = fe_props.substring(pos);
						}
						else {
							fe_props = null;
							greenBlockDetected = true;
						}
					}

					if (fe_props != null) {
						profileFound = true;
						renderer.loadProfile(0, fe_props);
						String s_cw = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
						String s_ch = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
						int w = Integer.parseInt(s_cw);
						int h = Integer.parseInt(s_ch);
						Log.d("amtk_cloudplayback", String.format("cld_pb: info: %dx%d", w, h));
						if (w > 0) {
							renderer.setFrameWidth(0, w);
						}
						if (h > 0) {
							renderer.setFrameHeight(0, h);
						}
						// Frames narrower than 640 or shorter than 480 ask the renderer for a
						// green-block check.
						if ((w < 640) || (h < 480)) {
							renderer.requestGreenBlockCheck(0, true);
						}
					}
				}
				else {
					greenBlockDetected = true;
				}
			}
			catch (IllegalArgumentException ex) {
				// If a profile was already loaded, a later failure, such as an unparsable width,
				// keeps that profile rather than flagging the file.
				if (!profileFound) {
					greenBlockDetected = true;
				}
				Log.e("zzz", Log.getStackTraceString(ex));
			}
			catch (IllegalStateException ex) {
				if (!profileFound) {
					greenBlockDetected = true;
				}
				Log.e("zzz", Log.getStackTraceString(ex));
			}
			catch (Exception exx) {
				if (!profileFound) {
					greenBlockDetected = true;
				}
				Log.e("zzz", Log.getStackTraceString(exx));
			}
			finally {
				// Released on every path that created it, whether or not the metadata was read.
				retriever.release();
			}
			// no usable profile in the file: fall back to the camera's fisheye info
			if ((camera.getFisheyeType() == 2)
					&& greenBlockDetected) {
				String xml_str = camera.getFeInfo();
				Log.d("zzz", "xml_str="+xml_str);
				renderer.loadProfile(0, xml_str);
			}
			// The listeners are attached only once, when the player is created; later files reuse
			// the same player.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnPreparedListener(playerListener);
				mediaPlayer.setOnCompletionListener(playerListener);
			}
			mediaPlayer.setDataSource(getApplicationContext()
					, Uri.parse(fn), headers);
			// Returns immediately; playback starts only after the prepared callback in
			// playerListener.
			mediaPlayer.prepareAsync();
		}
		catch (IOException e) {
			Log.e("amtk_cloudplayback", "cld_pb: 1351: e="
					+ Log.getStackTraceString(e));
			// playNextRecord advances only while playState is 1, so a failure in any other state
			// just returns -1.
			playNextRecord();
			ret = -1;
		}
		catch (Exception e) {
			Log.e("amtk_cloudplayback", "cld_pb: 1352: e="
					+ Log.getStackTraceString(e));
			playNextRecord();
			ret = -1;
		}

		return ret;
	}

	/**
	 * Posted, so the pause happens on the main thread after this call returns.
	 */
	private synchronized int pausePlayback() {
		new Handler(Looper.getMainLooper())
		.post(new PausePlaybackRunnable(this));
		return 0;
	}

	private synchronized int stopPlayer() {
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new StopPlaybackRunnable(this));
		return 0;
	}

	/**
	 * Return values: -1 when not playing, -202 at the end of the list, 0 when a cached copy was
	 * found and posted for playback, and -201 otherwise. For example, with 3 records and
	 * currentIndex at 2, the check 2 >= 2 returns -202. Starting from -1, the first call reads
	 * record 0.
	 */
	private synchronized int playNextRecord() {
		if (playState != 1) {
			return -1;
		}
		if (currentIndex >= (recordings.size()-1)) {
			// no more records to play
			return -202;
		}
		currentIndex ++;
		JSONObject o = (JSONObject )recordings.get(currentIndex);
		if (o == null) {
			// recursively try next one until
			// either end of list reached or some
			// valid record get playing
			return playNextRecord();
		}
		// first check local cache to see whether
		// the file is already downloaded
		String localPath = null;
		try {
			// The cache path comes from the record. If that file already exists,
			// SetDataSourceRunnable plays it on the main thread without downloading.
			localPath = CloudFileList
					.buildTempPath(Camera.getCacheDir(), o);
			File f = new File(localPath);
			if (f.exists()) {
				Handler h = new Handler(Looper.getMainLooper());
				h.post(new SetDataSourceRunnable(this, f));
				return 0;
			}
			loadingFile = true;
			// Hands the incremented index to the loader, then moves currentIndex back by one
			// through the post-decrement.
			loaders[0].seekTo(currentIndex--);
		}
		catch (Exception e) {}
		return -201;
	}

	/**
	 * Synchronized on the activity, unlike putCurrentIndex, which writes the same field without
	 * the lock.
	 */
	public final synchronized int setCurrentIndex(int v) {
		currentIndex = v;
		return 0;
	}

	// accessors for the helper classes
	public static int putCurrentIndex(CloudPlaybackAAO aao, int index) {
		aao.currentIndex = index;
		return index;
	}

	public static long fileNameToTime(CloudPlaybackAAO aao, String fn) {
		return parseFileTime(fn);
	}

	public static Camera getCamera(CloudPlaybackAAO aao) {
		return aao.camera;
	}

	public static ArrayList putRecordings(CloudPlaybackAAO aao, ArrayList list) {
		aao.recordings = list;
		return list;
	}

	/**
	 * Ignores the value argument and stores false, as do clearQueryPending and clearLoadingFile.
	 */
	public static boolean clearDeletingOldFiles(CloudPlaybackAAO aao, boolean value) {
		aao.deletingOldFiles = false;
		return false;
	}

	public static int putPlayState(CloudPlaybackAAO aao, int state) {
		aao.playState = state;
		return state;
	}

	public static int playFileOf(CloudPlaybackAAO aao, String fn) {
		return aao.playFile(fn);
	}

	public static ArrayList getPendingList(CloudPlaybackAAO aao) {
		return aao.pendingList;
	}

	public static boolean clearQueryPending(CloudPlaybackAAO aao, boolean value) {
		aao.queryPending = false;
		return false;
	}

	public static int playIndexOf(CloudPlaybackAAO aao, int idx) {
		return aao.playIndex(idx);
	}

	public static ArrayList getRecordings(CloudPlaybackAAO aao) {
		return aao.recordings;
	}

	public static boolean clearLoadingFile(CloudPlaybackAAO aao, boolean value) {
		aao.loadingFile = false;
		return false;
	}

	public static ProgressBar getProgressBar(CloudPlaybackAAO aao) {
		return aao.progressBar;
	}

	public static int getCurrentIndex(CloudPlaybackAAO aao) {
		return aao.currentIndex;
	}

	public static SeekBar getSeekBar(CloudPlaybackAAO aao) {
		return aao.seekBar;
	}

	public static int playNextRecordOf(CloudPlaybackAAO aao) {
		return aao.playNextRecord();
	}

	public static MediaPlayer getMediaPlayer(CloudPlaybackAAO aao) {
		return aao.mediaPlayer;
	}

	public static Surface getSurface(CloudPlaybackAAO aao) {
		return aao.surface;
	}

	public static DewarpRenderer getRenderer(CloudPlaybackAAO aao) {
		return aao.renderer;
	}

	public static boolean isSnapshotMode(CloudPlaybackAAO aao) {
		return aao.snapshotMode;
	}

	public static int stopPlayerOf(CloudPlaybackAAO aao) {
		return aao.stopPlayer();
	}

	public static int stopAllOf(CloudPlaybackAAO aao) {
		return aao.stopAll();
	}

	public static int getPlayState(CloudPlaybackAAO aao) {
		return aao.playState;
	}

	public static int startPlaybackOf(CloudPlaybackAAO aao) {
		return aao.startPlayback();
	}

	public static int pausePlaybackOf(CloudPlaybackAAO aao) {
		return aao.pausePlayback();
	}

	public static CloudFileList[] getLoaders(CloudPlaybackAAO aao) {
		return aao.loaders;
	}

	public static boolean isLoadingFile(CloudPlaybackAAO aao) {
		return aao.loadingFile;
	}

	/**
	 * MediaPlayerControl capability answers are constant true.
	 */
	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	/**
	 * The audio session and buffer percentage are reported as 0 without asking the player.
	 */
	@Override
	public int getAudioSessionId() {
		return 0;
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	/**
	 * Returns 0 when there is no player or when the player throws, for example before preparation
	 * completes.
	 */
	@Override
	public int getCurrentPosition() {
		int i = 0;
		if (mediaPlayer != null) {
			try {
				Log.d("amtk_cloudplayback", "play_pos="+mediaPlayer.getCurrentPosition());
				i = mediaPlayer.getCurrentPosition();
			}
			catch (Exception e) {}
		}
		return i;
	}

	@Override
	public int getDuration() {
		int i = 0;
		if (mediaPlayer != null) {
			try {
				i = mediaPlayer.getDuration();
			}
			catch (Exception e) {}
		}
		return i;
	}

	@Override
	public boolean isPlaying() {
		boolean b = false;
		if (mediaPlayer != null) {
			try {
				b = mediaPlayer.isPlaying();
			}
			catch (Exception e) {}
		}
		return b;
	}

	/**
	 * Window features must be requested before setContentView, which is why the no-title request
	 * comes first. All view wiring past the list button, and the camera lookup and listing, happen
	 * only on devices that report OpenGL ES 2.0 or later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("amtk_cloudplayback", "cld_pb: on_cre: " + Thread.currentThread().getName());
		if (AppState.getInstance().appContext == null)
			AppState.init(this);
		AppState.getInstance().setUiContext(this);
		//====================================================
		// making it full screen (no title bar)

		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//prevent title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//=====================================================

		//set our layout resource file
		int id = getResources().getIdentifier("cloud_rec_playback","layout",
				this.getPackageName());
		this.setContentView(id);
		final Button backBtn = (Button )
				this.findViewById(getResources()
						.getIdentifier("navBackBtn",
								"id", getPackageName()));
		backBtn.setOnClickListener(backClickListener);
		// list button
		final Button listBtn = (Button )
				this.findViewById(getResources()
						.getIdentifier("listRecBtn", "id"
								, getPackageName()));
		listBtn.setVisibility(View.VISIBLE);
		listBtn.setOnClickListener(listClickListener);
		GLSurfaceView surfaceView = (GLSurfaceView )
				this.findViewById(getResources()
						.getIdentifier("surfaceView","id", getPackageName()));
		surfaceView.setOnTouchListener(touchListener);

		// Looks up the same "surfaceView" id as above, so glView and surfaceView refer to one
		// view.
		GLSurfaceView glView = (GLSurfaceView )
				this.findViewById(getResources()
						.getIdentifier("surfaceView", "id",
								getPackageName()));
		// The reused id variable becomes 1 when reqGlEsVersion, which packs the major version in
		// the upper 16 bits, is at least 2.0.
		id = ((ActivityManager )getSystemService(ACTIVITY_SERVICE))
				.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000?1 :0;

		if (id!=0) {
			glView.setEGLContextClientVersion(2);

			renderer = new DewarpRenderer(this);
			// The renderer is set up for a single channel, 0, which playFile and onFrameAvailable
			// feed.
			renderer.setChannelRange(0, 1);
			renderer.setViewMode(1);
			renderer.focusedChannel = 0;
			renderer.layoutMode = 1;
			glView.setRenderer(renderer);

			this.mediaController = new MediaController(this);
			this.mediaController.setMediaPlayer(this);
			this.mediaController.setAnchorView(surfaceView);

			seekBar = (SeekBar )
					this.findViewById(getResources()
							.getIdentifier("seekBar", "id", getPackageName()));
			seekBar.setOnSeekBarChangeListener(seekBarListener);
			playButton = (ImageButton )
					this.findViewById(getResources()
							.getIdentifier("playBtn", "id", getPackageName()));
			playButton.setOnClickListener(playClickListener);
			stopButton = (ImageButton)
					this.findViewById(getResources()
							.getIdentifier("stopBtn", "id", getPackageName()));
			stopButton.setOnClickListener(stopClickListener);
			titleLabel = (TextView )
					this.findViewById(getResources()
							.getIdentifier("titleLbl", "id", getPackageName()));

			// read intent
			Intent intent = this.getIntent();
			if (intent == null) {
				MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA",
						Toast.LENGTH_LONG);
			}
			else {
				snapshotMode = intent.getBooleanExtra("snapshotPlayback", false);
				if (snapshotMode) {
					titleLabel.setText(getString(
							getResources().getIdentifier("Snapshots", "string",
									getPackageName())));
					LinearLayout ctrlPanel = (LinearLayout) this.findViewById(
							getResources().getIdentifier("playCtrlPanel", "id",
									getPackageName()));
					ctrlPanel.setVisibility(View.GONE);
				}
				else {
					titleLabel.setText(getString(
							getResources().getIdentifier("Playback", "string",
									getPackageName())));
				}
				fromEventRecord = intent.getBooleanExtra("fromEventRecord", false);
				if (fromEventRecord) {
					listBtn.setVisibility(View.GONE);
					backBtn.setVisibility(View.GONE);
				}
				else {
					listBtn.setVisibility(View.VISIBLE);
					backBtn.setVisibility(View.VISIBLE);
				}
				// Without a valid camera id or a stored camera, only a message is shown and no
				// listing starts; onResume then returns early as well.
				int cameraId = intent.getIntExtra("cameraNID", -1);
				if (cameraId < 0) {
					MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA",
							Toast.LENGTH_LONG);
				}
				else {
					camera = Camera.loadById(cameraId);
					if (camera == null) {
						MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA",
								Toast.LENGTH_LONG);
					}
					else {
						String url = intent.getStringExtra("url");
						intent.getStringExtra("username");
						intent.getStringExtra("password");
						intent.getStringExtra("filename");

						year = intent.getIntExtra("year", -1);
						month = intent.getIntExtra("month", -1);
						day = intent.getIntExtra("day", -1);
						startTime = (int )intent.getLongExtra("startTime", -1);
						endTime = (int )intent.getLongExtra("endTime", -1);
						Log.d("amtk_cloudplayback", "cld_pb: "
								+ year + ", "
								+ month + ", "
								+ day + ", "
								+ startTime + ", "
								+ endTime);
						// check whether we have deleted cache
						// and initiate the cache cleaning thread
						if (savedInstanceState != null) {
							deletingOldFiles = savedInstanceState
									.getBoolean("deletingOldFiles");
						}

						if (deletingOldFiles == false) {
							deletingOldFiles = true;
							CacheCleanThread t = new CacheCleanThread(this);
							t.start();
						}
						// and then continue to list the recordings
						playState = 0;
						// A date window is used only when all five extras are present. For
						// example, month 3 becomes Calendar month 2, and startTime 600 with
						// endTime 630 gives 10:00:00 to 10:30:59 before queryByDate shifts it.
						if ((year != -1) && (month != -1) && (day != -1) && (startTime != -1)
								&& (endTime != -1)) {
							Calendar from = new GregorianCalendar(
									year,
									month-1,
									day,
									(startTime/60),
									(startTime%60),
									0);
							Calendar to = new GregorianCalendar(
									year,
									month-1,
									day,
									(endTime/60),
									(endTime%60),
									59);
							queryByDate(from, to);
						}
						else {
							// Without a full date window, all mp4 files matching the camera token
							// are listed, up to 120 per request.
							url = String.format(
									this.getString(this.getResources().getIdentifier("URL_GOOGLE_APIS", "string", this.getPackageName())) + "/drive/v2/files?" +
							"q=fullText+contains+'cnvr-%s'+and+mimeType='video/mp4'"
						+ "&maxResults=%d"
						+ "&fields=nextLink,items(downloadUrl,fileSize,title)",
						 CloudFileList.queryText(camera.dipsId), 120);

							// get new or current loader
							CloudFileList loader = loaders[0];
							if (loader == null) {
								loaders[0] = loader = new CloudFileList();
							}
							loader.handler = resultCallback;
							loader.downloadDir = Camera.getCacheDir();
							Properties pp = camera.loadSysProps();
							String requestBody = pp.getProperty("Storelay.authReqStr"
									, "");
							if (requestBody.equals("")) {
								requestBody = camera.getRefreshToken();
							}
							loader.requestBody = requestBody;
							queryPending = true;
							loadingFile = true;
							loader.listFilesAsync(url, 120, true);
						}
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The loader is stopped first so downloads stop feeding a closing activity. Errors from
		// hiding the controller or stopping the player are only logged, and mediaPlayer and camera
		// are nulled afterwards either way.
		super.onDestroy();
		if (loaders[0] != null) {
			loaders[0].stop();
		}
		try {
			mediaController.hide();
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		catch (Exception e) {
			Log.e("amtk_cloudplayback", "ckd_rec_pb: destroy: e="
					+ Log.getStackTraceString(e));
		}
		mediaPlayer = null;
		camera = null;
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		// May be called off the GL thread, so the flag and texture id are written under the lock
		// that the renderer shares for channel 0.
		synchronized (DewarpRenderer.frameLocks[0]) {
			renderer.frameAvailable[0] = true;
			renderer.channelTextures[0] = textureId;
		}
	}

	@Override
	protected void onPause() {
		// Pauses only in state 1; other states are left for onResume to act on.
		super.onPause();
		synchronized (CloudPlaybackAAO.this) {
			if (playState == 1) {
				pausePlayback();
			}
		}
	}

	@Override
	protected void onResume() {
		// The progress bar is created once and centered by its margins; on a 1080x1920 screen a
		// 64-pixel bar gets left 508 and top 928. After that, state 2 resumes playback, and a
		// loaded list with no query or download pending starts at index 0.
		super.onResume();
		if (AppState.getInstance().appContext == null) {
			AppState.getInstance();
			AppState.init(this);
		}
		AppState.getInstance().setUiContext(this);
		try {
			if (camera == null) {
				MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA",
						Toast.LENGTH_SHORT);
				return;
			}
			DisplayMetrics displayMetrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int width = displayMetrics.widthPixels;
			int height = displayMetrics.heightPixels;
			int pb_size = 64;
			if (progressBar == null) {
				progressBar = new ProgressBar(this);

				ViewGroup rootLayout = (ViewGroup )
						this.findViewById(getResources()
								.getIdentifier("rootLayout", "id", getPackageName()));
				RelativeLayout.LayoutParams childLayoutParams = new RelativeLayout.LayoutParams(
						pb_size, pb_size);

				childLayoutParams.leftMargin = ((width - pb_size) / 2);
				childLayoutParams.topMargin = ((height - pb_size) / 2);
				rootLayout.addView(progressBar, childLayoutParams);
			}
		}
		catch (Exception e) {
			Log.e("amtk_cloudplayback", "cld_rec_pb: resume: e="
					+ Log.getStackTraceString(e));
		}
		Log.d("amtk_cloudplayback", String.format("cld_pb: 421: %d, %b %b, %d",
				recordings.size(), queryPending, loadingFile, playState));
		if (playState == 2) {
			startPlayback();
		}
		else if ((recordings.size() > 0) && (queryPending == false)
				&& (loadingFile == false)) {
			playIndex(0);
		}

	}

	@Override
	public void onSaveInstanceState (Bundle outState) {
		// Stored before calling super so the flag is part of the saved state.
		outState.putBoolean("deletingOldFiles", deletingOldFiles);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	public void pause() {
		// The player control calls forward to MediaPlayer, do nothing when there is no player, and
		// ignore any exception it throws.
		if (mediaPlayer != null) {
			try {
				mediaPlayer.pause();
			}
			catch (Exception e) {}
		}
	}

	@Override
	public void seekTo(int pos) {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.seekTo(pos);
			}
			catch (Exception e) {}
		}
	}

	@Override
	public void start() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.start();
			}
			catch (Exception e) {}
		}
	}
}
