/*
 * Shows the event time line for one camera. onCreate places a full-screen TimeLine view and lays
 * four event-type icons, each with a checkbox, over it. It then starts a metadata fetch behind a
 * progress dialog and a recording list load, each on its own thread. requestCloudList, reached
 * through queryCloudList, turns a local time window into a Drive files query for mp4 uploads
 * tagged with the camera's id and passes results to dataHolder asynchronously. Helper classes use
 * static accessors that take the activity; the static instance points to the newest activity, and
 * onDestroy clears it.
 */
package a.m.angel.android;

import a.m.angel.android.ui.DrawSomething;
import a.m.angel.android.ui.TimeLine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import unnamed.AppState;
import unnamed.BackClickListener;
import unnamed.CancelListener;
import unnamed.CloudFileList;
import unnamed.CloudPlaybackHandler;
import unnamed.EventHideListener;
import unnamed.EventTimeLineHandler;
import unnamed.PushMetadataFetcher;
import unnamed.RecordingListLoader;
import unnamed.TimeLineDismissListener;

public class EventTimeLineAAO extends Activity {

	private static EventTimeLineAAO instance = null;
	private int queryCount = 0;
	private ProgressDialog progressDialog = null;
	private Button backButton = null;
	private Camera camera = null;
	private int cameraIndex = 0;
	private int cameraNid = 0;
	private boolean cameraSupported = false;
	private RelativeLayout timelineLayout = null;
	private TimeLine timeLine = null;
	private ArrayList events = new ArrayList();
	private CloudFileList cloudRequest = null;
	/**
	 * Receives the cloud listing results; cloudRequest.handler is pointed at it on each query.
	 */
	private CloudPlaybackHandler dataHolder = new CloudPlaybackHandler(this, (byte) 0);
	private int playbackType = 0;

  private View.OnClickListener backClickListener = new BackClickListener(this);
	/**
	* Handler passed to the time line view 
	*/
	private Handler timeLineHandler = new EventTimeLineHandler(this);

	/**
	 * Modifies both Calendars passed in, so the caller's objects hold the shifted times
	 * afterwards. Returns 0 on every path, including when an exception is caught and logged, so
	 * the result does not show whether the request started.
	 */
	private int requestCloudList(Calendar start, Calendar end){
		try{
			//prepare query
			long startTime = start.getTimeInMillis();
			long endTime = end.getTimeInMillis();
			TimeZone timeZone = start.getTimeZone();
			int timezoneOffset = timeZone.getOffset(startTime);
			// Subtracts the zone offset at the start time, including daylight saving, and widens the window. In
			// a zone 8 hours ahead, local 10:00:00 to 10:30:00 becomes 01:59:59 to 02:31:00.
			start.setTimeInMillis(startTime -timezoneOffset -1*1000);
			end.setTimeInMillis(endTime -timezoneOffset +1*60*1000);
			// Fields are read in each calendar's own zone. MONTH is zero-based, hence the +1.
			String startDt = String.format("%04d-%02d-%02dT%02d:%02d:%02d", start.get(Calendar.YEAR), (start.get(Calendar.MONTH)+1), start.get(Calendar.DAY_OF_MONTH), start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), start.get(Calendar.SECOND));
			String endDt = String.format("%04d-%02d-%02dT%02d:%02d:%02d", end.get(Calendar.YEAR), (end.get(Calendar.MONTH)+1), end.get(Calendar.DAY_OF_MONTH), end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE), end.get(Calendar.SECOND));
			// The '+' characters stand for URL-encoded spaces between query terms, and both bounds
			// are strict comparisons.
			String dateFilter = "modifiedDate>'" +startDt +"'+and+modifiedDate<'" +endDt +"'";
			String paramCameraId = CloudFileList.queryText(camera.dipsId);
			// Matches files whose full text contains "cnvr-" followed by the camera id as
			// converted by queryText.
			String idFilter = "fullText+contains+'cnvr-" +paramCameraId+"'"; 
			String mimeFilter = "mimeType='video/mp4'";
			// The same limit goes into maxResults and into listFilesAsync. The fields parameter
			// trims each result to nextLink and the download URL, size and title of each item.
			int limit = 1000;
			String query = this.getString(this.getResources().getIdentifier("URL_GOOGLE_APIS", "string", this.getPackageName())) + "/drive/v2/files?q=" +dateFilter+"+and+" +idFilter+"+and+" +mimeFilter 
				+"&maxResults=" +limit+ "&fields=nextLink,items(downloadUrl,fileSize,title)";
	
			//prepare request processor
			if (cloudRequest == null)
				cloudRequest = new CloudFileList();
			// The list object is created once and reused, so all of its settings are rewritten on
			// every call before listFilesAsync.
			cloudRequest.stopAfterFirstPage = true;
			cloudRequest.handler = dataHolder;
			cloudRequest.downloadDir = Camera.getCacheDir();
			// Uses the stored Storelay.authReqStr property when it is non-empty, otherwise the
			// camera's refresh token.
			String authReqStr = camera.loadSysProps().getProperty("Storelay.authReqStr", "");
			if (authReqStr.equals(""))
				authReqStr = camera.getRefreshToken();
			cloudRequest.requestBody = authReqStr;
			cloudRequest.listFilesAsync(query, limit , true);
		} catch (Exception e){
				Log.e("jim_timeline", "get_cld_list_date_time: e=" +Log.getStackTraceString(e));
		}
		return 0; 
	}


	private void startQueryTask(){
		// The spinner is shown before the PushMetadataFetcher thread starts.
		showProgress(); 
		Thread loginRunner = new Thread(new PushMetadataFetcher(this));
		loginRunner.start();
	}

	/**
	 * Builds the dialog once and reuses it. Only setting the message and showing are guarded, so
	 * an error there leaves the screen without a dialog.
	 */
	private void showProgress(){
		if (progressDialog == null){
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setOnCancelListener(new CancelListener(this));
			progressDialog.setOnDismissListener(new TimeLineDismissListener(this));
		}
		try{
			progressDialog.setMessage(getString(getResources().getIdentifier("Proceeding", "string", getPackageName() )));
			progressDialog.show();
		}catch(Exception e){}
	}

	public static int queryCloudList(EventTimeLineAAO subj, Calendar start, Calendar end){
		return subj.requestCloudList(start, end);
	}

	public static int getPlaybackType(EventTimeLineAAO subj){
		return subj.playbackType;
	}

	public static int setPlaybackType(EventTimeLineAAO subj, int playbackType){
		return subj.playbackType = playbackType;
	}

	public static EventTimeLineAAO getInstance(){
		return instance;
	}

	public static ArrayList getEvents(EventTimeLineAAO subj){
		return subj.events;
	}

	public static ProgressDialog getProgressDialog(EventTimeLineAAO subj){
		return subj.progressDialog;
	}

	public static Button getBackButton(EventTimeLineAAO subj){
		return subj.backButton;
	}

	public static Camera getCamera(EventTimeLineAAO subj){
		return subj.camera;
	}
	
	public static boolean isCameraSupported(EventTimeLineAAO subj){
		return subj.cameraSupported;
	}

	/**
	 * Always sets the count to zero; resetCount is not used.
	 */
	public static int resetQueryCount(EventTimeLineAAO subj, int resetCount){
		return subj.queryCount = 0;
	}
	
	/**
	 * Post-increment: returns the count before adding one.
	 */
	public static int incrementQueryCount(EventTimeLineAAO subj){
		return subj.queryCount ++;
	}
	public static int getQueryCount(EventTimeLineAAO subj){
		return subj.queryCount;
	}

	public static void triggerQuery(EventTimeLineAAO handler){
		handler.startQueryTask();
	}

	public static void showProgressDialog(EventTimeLineAAO subj){
		subj.showProgress();
	}
	public static CloudFileList getCloudRequest(EventTimeLineAAO subj){
		return subj.cloudRequest;
	}

	public static int getCameraIndex(EventTimeLineAAO handler){
		return handler.cameraIndex;
	}

	public static void setTimeLineParam(EventTimeLineAAO subj, String param){
		// Needs timeLine, which exists only after onCreate.
		subj.timeLine.setParam(param);
	}

	public static TimeLine getTimeLine(EventTimeLineAAO subj){
		return subj.timeLine;
	}

	/**
	 * Splits the width into four slots, each holding an icon and its checkbox, both one eighth of
	 * the width wide. Height is 15% of the screen minus 80 px and the status bar. For a 1920 px
	 * screen with a 75 px bar: 1765 × 0.15 = 264, so blocks are 198 high with a top margin of 33.
	 */
	private void addTimeLineIcons(){
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidthPixels = displayMetrics.widthPixels;
		int screenHeightPixels = displayMetrics.heightPixels;
		int statusBarHeight = 0;
		// If the platform has no status_bar_height dimension, the id is 0 and the bar height stays
		// 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
    		statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}

		int iconAreaWidth = displayMetrics.widthPixels;
		int iconAreaHeight = (int)(0.15F*(displayMetrics.heightPixels -80 -statusBarHeight));

		int blockWidth = iconAreaWidth/8;
		int blockHeight = iconAreaHeight*3 /4;
		int topMargin = iconAreaHeight* 1/8;

		int iconTypes = 4;
		for (int i=0; i<iconTypes; i++){
			RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(blockWidth, blockHeight);
			itemParams.leftMargin = iconAreaWidth*i/iconTypes;
			itemParams.topMargin = topMargin;
			itemParams.rightMargin = 0;
			itemParams.bottomMargin = 0;
			int itemType = i; 
			ImageView item = new ImageView(this);
			// Slots 0 to 2 show motion, audio and tampering; slot 3 falls to default and shows
			// PIR.
			switch(itemType)
    	{
				case 0:
					item.setImageDrawable(this.getResources().getDrawable(this.getResources().getIdentifier("event_motion", "drawable", this.getPackageName())));
					break;
				case 1:
					item.setImageDrawable(this.getResources().getDrawable(this.getResources().getIdentifier("event_audio", "drawable", this.getPackageName())));
					break;
				case 2:
					item.setImageDrawable(this.getResources().getDrawable(this.getResources().getIdentifier("event_tampering", "drawable", this.getPackageName())));
					break;
				default:
					item.setImageDrawable(this.getResources().getDrawable(this.getResources().getIdentifier("event_pir", "drawable", this.getPackageName())));
					break;
    		}
			timelineLayout.addView(item, itemParams);

			itemParams = new RelativeLayout.LayoutParams(blockWidth, blockHeight);
			// The checkbox sits one block width right of its icon. With block width
			// 135, icon 1 at x=270 gets its box at 405.
			itemParams.leftMargin = iconAreaWidth*i/iconTypes +blockWidth;
			itemParams.topMargin = topMargin;
			itemParams.rightMargin = 0;
			itemParams.bottomMargin = 0;
			CheckBox box = new CheckBox(this);
			OnCheckedChangeListener itemListener = new EventHideListener(this, i);
			// Every type starts checked. The listener gets the slot index i so that it knows which
			// event type its box controls.
			box.setChecked(true);
			box.setOnCheckedChangeListener(itemListener);
			box.setHighlightColor(this.getResources().getColor(this.getResources().getIdentifier("green", "color", this.getPackageName())));
			timelineLayout.addView(box, itemParams);
		}
	}
	
	@Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
		// Recorded before any helper threads start, so they can find this activity through
		// getInstance.
		instance = this;

		if (AppState.getInstance().appContext == null)
			AppState.init(this);
    // Must come before setContentView, which Android enforces.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(getResources().getIdentifier("evt_time_line", "layout" , getPackageName()));
		timelineLayout = (RelativeLayout)findViewById(getResources().getIdentifier("timelineRelative", "id", getPackageName()));
		backButton = (Button)findViewById(getResources().getIdentifier("navBackBtn", "id", getPackageName()));
		backButton.setOnClickListener(backClickListener); 
  	Intent intent = getIntent();
		cameraNid = intent.getIntExtra("cameraNID", 1);
		cameraIndex = intent.getIntExtra("cameraIndex", 0);
		camera = Camera.loadById(cameraNid);
		cameraSupported = AppState.getInstance().isCameraReady(cameraIndex);
//members init
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidthPixels = displayMetrics.widthPixels;
		int screenHeightPixels = displayMetrics.heightPixels;

		// The time line view is sized to the full screen and anchored at the top left.
		RelativeLayout.LayoutParams timeLineParams = new RelativeLayout.LayoutParams(screenWidthPixels, screenHeightPixels);
		timeLineParams.leftMargin = 0;
		timeLineParams.topMargin = 0;
		timeLineParams.rightMargin = 0;
		timeLineParams.bottomMargin = 0;

		// Fixed values, labels, legend and title are handed to the TimeLine constructor.
		float values[] = new float[]{2, 1.5f, 2.5f, 1f, 3f};
		String legend[] = new String[]{"great", "ok", "bad"};
		String horLabels[] = new String[]{"today", "tomorrow", "next week", "next month"};
		String title = "GraphViewDemo";
		boolean mode = TimeLine.timelineEnabled;
		timeLine = new TimeLine(this, values, title, horLabels, legend, mode);
		timeLine.setHandler(timeLineHandler);

		DrawSomething canvas = new DrawSomething(this);
		// Added before the icons, so the icons and checkboxes are drawn on top of it.
		timelineLayout.addView(timeLine, timeLineParams);

		addTimeLineIcons();

		queryCount = 0; //reset
		// The metadata fetch and the recording list loader run concurrently on separate threads.
		startQueryTask();

		Thread loginRunner = new Thread(new RecordingListLoader(this));
		loginRunner.start();
  }

  @Override
  protected void onStart() {
      super.onStart();
  }

  @Override
  protected void onPause() {
      super.onPause();
  }
  @Override
  protected void onStop() {
      super.onStop();
	}

  @Override
  protected void onResume() {
      super.onResume();
  }

  @Override
  protected void onDestroy() {
      // Dismissing a showing dialog here keeps it from outliving its window.
      if (progressDialog != null && progressDialog.isShowing())
          progressDialog.dismiss();
      // Clears the static reference only if it still points here, so a newer instance that is
      // already created is not lost.
      if (instance == this)
          instance = null;
      super.onDestroy();
  }
}
