/*
 * Plays a camera's recorded video over RTSP, one clip at a time, from a list of clip start times
 * given in the launching intent. onCreate reads the camera, date, clip duration and
 * comma-separated start times, then fits the video surface to 4:3 on the screen. onStart plays the
 * first clip and, when the date is today, starts a VideoListUpdateThread. startPlayback turns a
 * clip index and a fractional offset into a UTC time range and hands an rtsp URL to a VideoPlayer
 * thread. requestRecList asks the camera for further recordings, which the callback appends, and
 * onStop stops the player and joins the two helper threads.
 */
package a.m.angel.android;

import a.m.angel.android.httptask.RequestCameraTask;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import unnamed.AppState;
import unnamed.MessageUtil;
import unnamed.PlaybackSeekListener;
import unnamed.PlaybackUiRunnable;
import unnamed.PlaybackProgressThread;
import unnamed.RequestInfo;
import unnamed.RtspCallbackImpl;
import unnamed.SeekTouchListener;
import unnamed.VideoListUpdateThread;
import unnamed.VideoPlayer;
import unnamed.XmlDocumentParser;

/**
 * This activity plays back recorded video stream presented by RTSP protocol
 */
public class RTSPPlaybackAAO extends Activity
{
	private ProgressBar progressBar = null;
	private SurfaceView surfaceView = null;
	private SeekBar seekBar = null;
	private TextView timeView = null;
	/**
	 * The running player thread; startPlayback stops the previous player before it creates the
	 * next, so this field holds at most one.
	 */
	private VideoPlayer streamThread = null;
	private Camera camera = null;
	/**
	 * Stays -1 until onCreate reads it from the intent. It selects the stream port for local
	 * playback and is sent with recording-list requests.
	 */
	private int cameraIndex = -1;
	private int playIndex = 0;
	/**
	 * Fraction of a clip's duration at which playback starts; startPlayback adds duration times
	 * offset seconds to the clip's start time.
	 */
	private float offset = 0.0f;
	/**
	 * Clip length in seconds, taken from the intent's int "duration" extra with a default of 300.
	 */
	private float duration = 0.0f;
	private boolean localPlayback = false;
	/**
	 * True only when the intent's date equals today's formatted date; onStart then starts the
	 * refresh thread.
	 */
	private boolean isToday = false;
	private String date = null;
	private PlaybackProgressThread fetchThread = null;
	private VideoListUpdateThread refreshThread = null;
	/**
	 * Clip start times as "HHmmss" strings, addressed by playIndex; the callback appends only
	 * times later than the current last entry.
	 */
	private ArrayList<String> playList = new ArrayList<String>();

	/**
	 * Receives the camera's answer to requestRecList. It cancels the task first, and a null
	 * response adds nothing.
	 */
	private RequestCameraTask.Callback callback = new RequestCameraTask.Callback() {

		@Override
		public int onDownloadContinueRecList(RequestInfo info, final String res)
		{
			Log.d("zzz_rtspplayer", "onDownloadContinueRecList: res=" + res);
			info.task.cancel();
			if (res == null)
				return 0;

			try
			{
				XmlDocumentParser parser = new XmlDocumentParser();
				Document doc = parser.parse(res);
				// Each recording's "starttime" attribute is compared as an integer with the last
				// list entry: "101500" is appended after "100000", but "095500" is skipped.
				NodeList list = doc.getElementsByTagName("recording");
				for (int i = 0; i < list.getLength(); i++)
				{
					// A failure here, such as a missing attribute, a non-numeric value or an empty
					// list, skips only this entry and the loop goes on.
					try
					{
						String starttime = list.item(i).getAttributes()
								.getNamedItem("starttime").getNodeValue();
						if (Integer.valueOf(starttime) > Integer
								.valueOf(playList.get(playList.size() - 1)))
						{
							playList.add(starttime);
							Log.v("zzz_rtspplayer", "add new video chumk with time = "
									+ starttime);
						}
					}
					catch (Exception e)
					{
						
					}
				}
				
			}
			catch (Exception e)
			{
				// A failure to parse the whole document is only logged, and the method still
				// returns 0.
				Log.e("zzz_rtspplayer", "e=" + Log.getStackTraceString(e));
			}
			return 0;
		}

	};

	/**
	 * These static accessors let outside code that holds this activity read and change its private
	 * playback state; each setter returns the value it stored.
	 */
	public static float setOffset(RTSPPlaybackAAO activity, float offset)
	{
		activity.offset = offset;
		return offset;
	}

	/**
	 * The activity argument is unused; the result equals parseTimeToSeconds(time).
	 */
	public static int toSeconds(RTSPPlaybackAAO activity, String time)
	{
		return parseTimeToSeconds(time);
	}

	public static PlaybackProgressThread setFetchThread(RTSPPlaybackAAO activity, PlaybackProgressThread thread)
	{
		activity.fetchThread = thread;
		return thread;
	}

	/**
	 * The activity argument is unused; for example, 3725 gives "010205".
	 */
	public static String toTimeString(RTSPPlaybackAAO activity, int sec)
	{
		return formatTime(sec);
	}

	public static ArrayList getPlayList(RTSPPlaybackAAO activity)
	{
		return activity.playList;
	}

	public static void play(RTSPPlaybackAAO activity, int index, float offset)
	{
		activity.startPlayback(index, offset);
	}

	public static int setPlayIndex(RTSPPlaybackAAO activity, int index)
	{
		activity.playIndex = index;
		return index;
	}

	public static SeekBar getSeekBar(RTSPPlaybackAAO activity)
	{
		return activity.seekBar;
	}

	/**
	 * Starts a RequestCameraTask on this camera, passing the given time, the camera index and the
	 * local-playback flag. The answer arrives in callback, which appends new start times to
	 * playList.
	 */
	public static void requestRecList(RTSPPlaybackAAO activity, String time)
	{
		RequestCameraTask task = new RequestCameraTask();
		task.setCamera(activity.camera);
		task.begin();
		task.listContinueRecordings(activity.callback, time, activity.cameraIndex, activity.localPlayback);
	}

	public static TextView getTimeView(RTSPPlaybackAAO activity)
	{
		return activity.timeView;
	}

	public static float getDuration(RTSPPlaybackAAO activity)
	{
		return activity.duration;
	}

	public static ProgressBar getProgressBar(RTSPPlaybackAAO activity)
	{
		return activity.progressBar;
	}

	public static PlaybackProgressThread getFetchThread(RTSPPlaybackAAO activity)
	{
		return activity.fetchThread;
	}

	public static int getPlayIndex(RTSPPlaybackAAO activity)
	{
		return activity.playIndex;
	}

	public static float getOffset(RTSPPlaybackAAO activity)
	{
		return activity.offset;
	}

	public static String getDate(RTSPPlaybackAAO activity)
	{
		return activity.date;
	}
	
	/**
	 * Signals the player through its stopped flag, interrupts it and drops the reference without
	 * waiting for the thread to end.
	 */
	private void stopStream()
	{
		if (streamThread != null)
		{
			streamThread.stopped = true;
			streamThread.interrupt();
			streamThread = null;
			
			Log.v("zzz_rtspplayer", "stopRTSP");
		}
	}
	
	// converts "HHmmss" into seconds of the day
	private static int parseTimeToSeconds(String time)
	{
		// Null or empty input gives 0. Any other input needs at least six digit characters, or
		// substring or valueOf throws. For example, "101530" gives 36000 + 900 + 30 = 37530.
		int sec = 0;
		if (time != null && !time.equals(""))
		{

			int hour = Integer.valueOf(time.substring(0, 2)).intValue() * 60 * 60;
			int min = Integer.valueOf(time.substring(2, 4)).intValue() * 60;
			sec = Integer.valueOf(time.substring(4, 6)).intValue();
			sec = hour + min + sec;
		}
		return sec;
	}

	private static String formatTime(int sec)
	{
		String formatted = null;

		// Reverses parseTimeToSeconds: 3725 gives hour 1, rest 125, min 2 and second 5, so
		// "010205". A value of 86400 or more gives an hour of 24 or above, such as "240000".
		int hour = sec / 3600;
		int rest = sec % 3600;
		int min = rest / 60;
		int second = rest % 60;

		formatted = String.format("%02d%02d%02d", hour, min, second);
		return formatted;
	}
	
	private void startPlayback(int index, float offset)
	{
		// An index past the end of the list, which includes any index on an empty list, returns
		// without touching the current stream.
		if (index > playList.size() - 1)
		{
			return;
		}

		// Posting to the main looper makes PlaybackUiRunnable run on the UI thread whichever
		// thread calls this method.
		new Handler(Looper.getMainLooper()).post(
				new PlaybackUiRunnable(RTSPPlaybackAAO.this));
		// Only one player runs at a time; the old one is stopped before the new one is built
		// below.
		stopStream();
		playIndex = index;
		this.offset = offset;

		String host = camera.host;
		int port = camera.port;
		
		if (localPlayback)
		{
			port = AppState.getInstance().getStream(cameraIndex).port;
			host = "127.0.0.1";
		}
		
		// The camera's time zone property, or "GMT" when it is absent, is the source zone for
		// converting the local date and times to GMT.
		String zone = camera.loadSysProps().getProperty("Time.TimeZone", "GMT");
		
		String time = playList.get(index);
		Log.v("zzz_rtspplayer", "play with index = " + index + " time = " + time);
		
		int sec = parseTimeToSeconds(time);
		// The start moves into the clip by duration times offset seconds, truncated to int. With
		// duration 300 and offset 0.5, "101500" (36900) becomes 37050, which formats as "101730".
		sec = (int) (sec + duration * offset);
		
		String tmp = formatTime(sec);
		
		Log.v("zzz_rtspplayer", "play with index offset = " + offset + " append sec = " + (duration * offset) + " time = " + tmp);
		
		String startTime = date + "-" + tmp;
		// Playback runs from the chosen start to the last second of the same date.
		String endTime = date + "-235959";
		
		String startTimeUtc = MessageUtil.convertTimeZone(startTime, zone, "GMT");
		String endTimeUtc = MessageUtil.convertTimeZone(endTime, zone, "GMT");
		
		// Each converted string is split at "-" into two parts, which are joined as first + "T" +
		// second + "Z".
		startTimeUtc = startTimeUtc.split("-")[0] + "T" + startTimeUtc.split("-")[1] + "Z";
		endTimeUtc = endTimeUtc.split("-")[0] + "T" + endTimeUtc.split("-")[1] + "Z";
		
		// The credentials and the port go to the player as fields rather than inside the URL.
		final String url = "rtsp://" + host + "/recordstream" + "&startime=" + startTimeUtc + "&endtime=" + endTimeUtc;

		SurfaceHolder holder = surfaceView.getHolder();
		streamThread = new VideoPlayer(this, holder);
		streamThread.url = url;
		streamThread.username = camera.username;
		streamThread.password = camera.password;
		streamThread.httpPort = port;
		// The listener receives the index and offset this stream was started with.
		streamThread.listener = new RtspCallbackImpl(RTSPPlaybackAAO.this, index, offset);
		streamThread.start();
		Log.v("zzz_rtspplayer", "startRTSP url = " + url);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);

        // AppState is initialised here when no earlier code has set its context.
        if (AppState.getInstance().appContext == null)
        {
        	AppState.init(this);
        }
        
        // Requests full screen mode which hides the title bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Requests no title bar for this activity.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // setContentView comes after requestWindowFeature, because Android throws when a window
        // feature is requested once the content is set.
        setContentView(this.getResources().getIdentifier("activity_rtspplayer",
                "layout", getPackageName()));
        
        camera = AppState.getInstance().getCurrentCamera();
        
		// Without a current camera, only a message is shown. The intent is not read and the list
		// stays empty, so onStart plays nothing, but the views below are still set up.
		if (camera == null)
		{
			MessageUtil
					.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA",
							Toast.LENGTH_SHORT);
		}
		else
		{
			Intent intent = getIntent();
			cameraIndex = intent.getIntExtra("cameraIndex", 0);
			localPlayback = AppState.getInstance().isCameraReady(cameraIndex);

			date = intent.getStringExtra("date");
			duration = intent.getIntExtra("duration", 300);
			// A missing "playList" extra makes split throw; the catch logs it and the list stays
			// empty.
			String playlist = intent.getStringExtra("playList");
			playList.clear();
			try {
				String[] arr = playlist.split(",");
				for (int i = 0; i < arr.length; i++) {
					playList.add(arr[i]);
				}
			} catch (Exception e) {
				Log.e("zzz_rtspplayer", "e = " + Log.getStackTraceString(e));
			}
			String today = MessageUtil.formatDate(Calendar
					.getInstance().getTime());
			Log.v("zzz_rtspplayer", "today is " + today);
			// Only a date equal to today's starts the refresh thread in onStart; other dates keep
			// the list from the intent.
			if (today.equals(date)) {
				isToday = true;
			}
		}
        
        surfaceView = (SurfaceView) this.findViewById(getResources().getIdentifier("surfaceview", "id", getPackageName()));
        seekBar = (SeekBar) this.findViewById(getResources().getIdentifier("seekbar", "id", getPackageName()));
        seekBar.setTag(Integer.valueOf(0));
		progressBar = (ProgressBar) this.findViewById(getResources().getIdentifier("progressBar", "id", getPackageName()));
		timeView = (TextView) this.findViewById(getResources().getIdentifier("selectedTime", "id", getPackageName()));
		
		seekBar.setOnSeekBarChangeListener(new PlaybackSeekListener(this));
		SeekTouchListener listener = new SeekTouchListener(this);
		surfaceView.setOnTouchListener(listener);
		
		RelativeLayout bottomRel = (RelativeLayout) this
				.findViewById(getResources().getIdentifier("bottomRel", "id",
						getPackageName()));
		RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomRel
				.getLayoutParams();
		// The height of the bottom bar is taken off the screen height before the video is fitted.
		int toSubtract = bottomLayoutParams.height;

		Display display = this.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		// Fits a 4:3 area in the remaining space. On 1280x800 with a 100-pixel bar, 960 > 700, so
		// the width becomes 700*4/3 = 933. On 800x1280 with the same bar, 600 is not above 1180,
		// so the height becomes 600.
		int newWidth = size.x;
		int newHeight = size.y - toSubtract;

		// if the new height is within the "wide" proportions then
		// keep the height and scale the width accordingly
		if ((newWidth * 3 / 4) > newHeight) {
			newWidth = newHeight * 4 / 3;
		}
		// else we need to scale the height down so that the width fits the
		// screen
		else {
			newHeight = newWidth * 3 / 4;
		}

		MessageUtil.setViewSize(surfaceView, newWidth, newHeight);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Every start begins again at the first clip with no offset, whatever was playing before
		// the stop.
		if (playList.size() > 0) {
			startPlayback(0, 0f);
		}
		if (isToday && refreshThread == null) {
			// The cast applies before the multiplication, so the default 300 passes 300000. A
			// thread is created only when none is held.
			refreshThread = new VideoListUpdateThread(this, (int) duration * 1000);
			refreshThread.start();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		//terminate all threads in this activity
		this.stopStream();
		if (fetchThread != null)
		{
			try
			{
				// The flag asks the thread to finish, and join blocks the UI thread until it ends.
				// The reference is cleared only after that, so an interrupted join leaves it set.
				fetchThread.stopRequested = true;
				fetchThread.join();
				fetchThread.interrupt();
				fetchThread = null;
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		
		if (refreshThread != null)
		{
			try
			{
				// Uses the same stop sequence as fetchThread. Clearing the reference lets the next
				// onStart create a new refresh thread.
				refreshThread.stopRequested = true;
				refreshThread.join();
				refreshThread.interrupt();
				refreshThread =  null;
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

}
