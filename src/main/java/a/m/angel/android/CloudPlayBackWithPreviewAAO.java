/*
 * Plays a camera's cloud-stored video clips for one date, with a horizontal gallery of thumbnails
 * under the video. onCreate binds the views, lays them out for portrait and attaches listener
 * helpers; onStart shows a progress dialog, resolves a refresh token and posts a DriveQueryTask
 * with it, and starts a ListRefreshThread only when the date is today; onStop stops that thread.
 * The shared items list drives everything: layoutGalleryItems builds one view per item,
 * refreshVisibleItems fills in the visible ones and fetches their thumbnails, and playItem plays a
 * cached clip or downloads it. The many static accessors give the helper classes access to the
 * private state.
 */
package a.m.angel.android;

import a.m.angel.android.ui.MyHorizontalScrollView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import unnamed.MessageUtil;
import unnamed.DriveQueryTask;
import unnamed.ControlsHideTimer;
import unnamed.ScrollSyncTask;
import unnamed.ScrollProgressListener;
import unnamed.ScrollStopListener;
import unnamed.SeekBarListener;
import unnamed.PreparedListener;
import unnamed.PlaybackCompletionListener;
import unnamed.PlaybackErrorListener;
import unnamed.NoOpClickListener;
import unnamed.OrientationClickListener;
import unnamed.PlaybackHandler;
import unnamed.CacheDownloadTask;
import unnamed.GalleryItemInfo;
import unnamed.VideoItemClickListener;
import unnamed.PlaybackTouchListener;
import unnamed.FlingListener;
import unnamed.ListRefreshThread;
import unnamed.CloudFileList;
import unnamed.HttpDownloader;

/**
 * Implements OnGestureListener, but every callback of that interface here returns false or does
 * nothing; touch gestures reach the GestureDetector, which is built with a FlingListener.
 */
public class CloudPlayBackWithPreviewAAO extends Activity implements GestureDetector.OnGestureListener {
	private ProgressDialog progressDialog = null;
	private ProgressBar progressBar = null;
	private RelativeLayout videoContainer = null;
	private RelativeLayout controlLayout = null;
	private VideoView videoView = null;
	private MyHorizontalScrollView galleryScrollView = null;
	private RelativeLayout galleryLayout = null;
	private SeekBar previewSeekBar = null;

	/**
	 * Set by the portrait branch of layoutForOrientation and read by layoutGalleryItems, so the
	 * gallery uses the sizes from the last portrait layout.
	 */
	private int itemWidth;
	private int itemHeight;
	private int galleryHeight;
	/**
	 * The gallery view currently dimmed as selected; selectItem restores its alpha before dimming
	 * the next one.
	 */
	private View selectedView = null;

	private ImageView upButton = null;
	private TextView downloadProgressText = null;

	private CloudFileList session = null;
	private Camera camera = null;
	private String date = null;
	/**
	 * Set through setDownloadToken and passed as the credential to every HttpDownloader.
	 */
	private String downloadToken = null;

	/**
	 * Index into items of the clip being played; advanceIndex moves it forward after reading it.
	 */
	private int currentIndex = 0;
	/**
	 * Delay in milliseconds used by the hide timer; showControls resets it to 3000.
	 */
	private int hideDelay = 3000;
    private boolean isPaused = false;

	/**
	 * Null means no hide timer is pending: showControls creates a handler only when this is null,
	 * and clearHideHandler sets it back to null.
	 */
	private Handler hideHandler = null;
	/**
	 * Kept in the same order as the galleryLayout children and itemViews, because
	 * refreshVisibleItems and selectItem use a child's position as its index here.
	 */
	private ArrayList<GalleryItemInfo> items = new ArrayList<GalleryItemInfo>();
	private ArrayList<File> downloadQueue = new ArrayList<File>();
	private ArrayList<View> itemViews = new ArrayList<View>();
	/**
	 * Thumbnail tasks keyed by cache name; no entry is removed in this class, so a name that has a
	 * task is not requested again.
	 */
	private HashMap<String, CacheDownloadTask> downloadTasks = new HashMap<String, CacheDownloadTask>();
	private MediaController mediaController = null;
	private GestureDetector gestureDetector = null;
	private ListRefreshThread pollThread = null;

	private Runnable hideRunnable = new ControlsHideTimer(this);
	
	/**
	 * Builds a thumbnail cache name by removing every ".mp4" from the name, e.g. "clip.mp4"
	 * becomes "clip", so a thumbnail never shares a cache file with its video. A null name throws
	 * inside the try, which leads to a null return.
	 */
	private static String stripMp4Extension(String filename) {
		try {
			return filename.replace(".mp4", "");
		} catch (Exception e) {
			Log.e("zzz_cloudplaypre", "e = " + Log.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Fills in the title, thumbnail, click listener and selection alpha of each gallery child that
	 * overlaps the scrolled area, leaving off-screen children untouched.
	 */
	private void refreshVisibleItems() {
		int count = galleryLayout.getChildCount();
		Log.v("zzz_cloudplaypre", "check view count = " + count);
		
		for (int x = 0; x < count; x++) {
			View v = galleryLayout.getChildAt(x);

			Rect scrollBounds = new Rect();
			// The drawing rect includes the scroll offset, so it is in the same coordinates as a
			// child's x.
			this.galleryScrollView.getDrawingRect(scrollBounds);

			// left holds the child's width, l its x position and right its end.
			float left = v.getWidth();
			float l = v.getX();
			float right = l + left;

			// The item counts as visible when it overlaps the scroll view's drawing area
			boolean isVisible = false;
			// Example with the visible area 0..1080 and an item at x 1000, width 100: the first
			// two tests fail, but the third holds because 1080 lies between 1000 and 1200, so the
			// partly visible item is filled in.
			if (scrollBounds.left < l && scrollBounds.right > right)
				isVisible = true;
			else if (scrollBounds.left > (l - left) && scrollBounds.left < right)
				isVisible = true;
			else if (scrollBounds.right > (right - left) && scrollBounds.right < (left + right))
				isVisible = true;

			if (isVisible) {
				Log.v("zzz_cloudplaypre", "visible view pos = " + x);
				
				GalleryItemInfo item = items.get(x);
				TextView text = (TextView) v.findViewById(R.id.videoLabel);
				text.setText(item.title);
				ImageView thumbnail = (ImageView) v.findViewById(R.id.Image);

				// A cached thumbnail is shown directly; otherwise the placeholder is shown and one
				// CacheDownloadTask per name fetches it.
				String cacheFilename = stripMp4Extension(item.fileName);
				if (cacheFilename != null) {
					File cachedFile = new File(getCacheDir(), cacheFilename);
					if (cachedFile.exists()) {
						thumbnail.setImageURI(Uri.parse(cachedFile.getPath()));
					} else {
						thumbnail.setImageResource(getResources().getIdentifier("no_image", "drawable", getPackageName()));
						if (item.thumbnailUrl != null) {
							if (downloadTasks.get(cacheFilename) == null) {
								CacheDownloadTask task = new CacheDownloadTask(this, thumbnail, cacheFilename);
								downloadTasks.put(cacheFilename, task);
								task.execute(new String[] { item.thumbnailUrl });
							}
						}
					}
				}

				// The listener is rebuilt on each refresh with the child's position and the item's
				// file and video URL.
				v.setOnClickListener(new VideoItemClickListener(this, x, item.fileName, item.videoUrl));
				
				if (item.selected) {
					v.setAlpha(0.5F);
				} else {
					v.setAlpha(1.0F);
				}
			}
		}
	}

	/**
	 * The orientation values 1 and 2 are Configuration's portrait and landscape constants; any
	 * other value only refreshes the gallery.
	 */
	private void layoutForOrientation(int orientation) {
		Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int displayWidth = size.x;
        int displayHeight = size.y;

		switch (orientation) {
		case 1:
			// Portrait keeps the video at 16:9 across the full width, e.g. 1080 wide gives 607
			// high.
			MessageUtil.setViewSize(videoContainer, displayWidth, displayWidth * 9 / 16);

			// Example for a 1080 wide display: 1055 content width, items 263 by 147, gallery 73 +
			// 147 + 15 = 235 high.
			int contentWidth = displayWidth - 25;

			itemWidth = contentWidth / 4;
			itemHeight = itemWidth * 9 / 16;

			galleryHeight = (itemHeight / 2) + itemHeight + 15;
			
			MessageUtil.setViewSize(galleryScrollView, -1, galleryHeight);
			controlLayout.setVisibility(View.VISIBLE);
			upButton.setVisibility(View.GONE);
			break;
		case 2:
			// Landscape gives the video the whole display and swaps the control area for the up
			// button.
			MessageUtil.setViewSize(videoContainer, displayWidth, displayHeight);
			controlLayout.setVisibility(View.GONE);
			upButton.setVisibility(View.VISIBLE);
			break;
		}

		refreshVisibleItems();
	}

	/**
	 * Rebuilds every gallery view from items; clearing itemViews and the children first keeps
	 * repeated calls from duplicating views. An exception is logged and stops the loop, leaving a
	 * partial gallery.
	 */
	public static void layoutGalleryItems(CloudPlayBackWithPreviewAAO activity, Context cntxt) {
		try {
			Log.v("zzz_cloudplaypre", "layoutHorizontalGallery view count = " + activity.items.size());

			activity.itemViews.clear();
			activity.galleryLayout.removeAllViews();

			for (int x = 0; x < activity.items.size(); x++) {
				GalleryItemInfo item = activity.items.get(x);

				LayoutInflater inflater = (LayoutInflater) cntxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View convertedView = inflater.inflate(cntxt.getResources().getIdentifier("galleryitem_cloudplaybackwithpreviewaao", "layout", cntxt.getPackageName()), null);

				TextView text = (TextView) convertedView.findViewById(R.id.videoLabel);
				text.setText(item.title);

				ImageView thumbnail = (ImageView) convertedView.findViewById(R.id.Image);
				thumbnail.setImageResource(cntxt.getResources().getIdentifier("no_image", "drawable", cntxt.getPackageName()));
				MessageUtil.setViewSize(thumbnail, activity.itemWidth, activity.itemHeight);
				
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(activity.itemWidth, activity.galleryHeight);

				// Items sit side by side with a 5 pixel gap: with width 263, item 2 starts at 5 +
				// 526 + 10 = 541.
				params.leftMargin = 5 + (activity.itemWidth * x) + (5 * x);
				activity.itemViews.add(convertedView);
				activity.galleryLayout.addView(convertedView, params);
			}
		} catch (Exception e) {
			Log.e("zzz_cloudplaypre", "e = " + Log.getStackTraceString(e));
		}
	}

	public static void startItemDownload(CloudPlayBackWithPreviewAAO activity, File file, String uri, int index) {
		activity.downloadFile(file, uri, index);
	}
	
	/**
	 * Starts a clip download only when the file is missing and its item is not already flagged as
	 * downloading, so repeated calls for one index start at most one transfer.
	 */
	private void downloadFile(File file, String uri, int index) {
		if (!file.exists()) {
			GalleryItemInfo currentItemInfo = this.items.get(index);
			if (currentItemInfo.downloading) {
				Log.v("zzz_cloudplaypre", "File index " + index + " is downloading return");
			} else {
				// The progress text and spinner appear only for the clip the user is waiting on,
				// not for a prefetch.
				if (this.currentIndex == index) {
					this.downloadProgressText.setVisibility(View.VISIBLE);
					this.downloadProgressText.setText("0%");
					this.progressBar.setVisibility(View.VISIBLE);
				}

				this.items.get(index).downloading = true;
				HttpDownloader hd = new HttpDownloader(0);
				// Download messages are sent with what 2 to a PlaybackHandler that carries the
				// item index.
				PlaybackHandler dlHandler = new PlaybackHandler(this, index);
				hd.url = uri;
				hd.setCredentials(this.downloadToken, "");
				hd.messageWhat = 2;
				hd.handler = dlHandler;
				hd.download(file, true);
			}
		}
	}

	public static SeekBar getPreviewSeekBar(CloudPlayBackWithPreviewAAO activity) {
		return activity.previewSeekBar;
	}
	
	/**
	 * Prefers the token stored in the camera's properties and falls back to the camera's own; if
	 * both are empty, a long toast is shown and the activity finishes.
	 */
	private void requestRefreshToken() {
		String refreshToken = this.camera.loadSysProps().getProperty("Google.RefreshToken", "");
		if (refreshToken.equals("")) {
			refreshToken = this.camera.getRefreshToken();
		}

		if (refreshToken.equals("")) {
			Toast.makeText(this, getString(this.getResources().
				getIdentifier("Account_Not_Bind", "string", this.getPackageName())), 1).show();
			finish();
		} else {
			// Example: "abc" becomes "refresh_token=abc", while an already prefixed value is left
			// as is.
			if (!refreshToken.startsWith("refresh_token=")) {
				refreshToken = "refresh_token=" + refreshToken;
			}

			Log.v("zzz_cloudplaypre", "refresh token loaded");
			Handler h1 = new Handler(Looper.getMainLooper());
			// Posting to the main looper runs the query after the current lifecycle callback
			// returns.
			h1.post(new DriveQueryTask(this, refreshToken));
		}
	}

	/**
	 * Only the upper bound is checked against itemViews; the selected flag is cleared on all items
	 * so at most one stays selected.
	 */
	private void selectItem(int index) {
		if (index < this.itemViews.size()) {
			View v = this.itemViews.get(index);
			GalleryItemInfo item = this.items.get(index);

			for (int x = 0; x < this.items.size(); x++) {
				this.items.get(x).selected = false;
			}
			item.selected = true;

			if (this.selectedView != null) {
				this.selectedView.setAlpha(1.0F);
			}
			v.setAlpha(0.5F);

			this.selectedView = v;
		}
	}
	
	/**
	 * Scrolls the gallery so the given item position maps to a per-mille offset, e.g. 10 items and
	 * progress 3 give 300, and a 2680 wide content gives offset 804. items must not be empty,
	 * since its size is the divisor.
	 */
	public static void scrollToProgress(CloudPlayBackWithPreviewAAO activity, int progress) {
		int relativeScrollPosition = (progress * 1000) / activity.items.size();
		activity.previewSeekBar.setProgress(relativeScrollPosition);

		int itemOffset = activity.galleryScrollView.getChildAt(0).getWidth() * relativeScrollPosition / 1000;
		activity.galleryScrollView.smoothScrollTo(itemOffset, 0);

		Handler h1 = new Handler(Looper.getMainLooper());
		// The ScrollSyncTask runs 500 ms later, after the smooth scroll has had time to move.
		h1.postDelayed(new ScrollSyncTask(activity), 500);
	}

	public static void refreshGallery(CloudPlayBackWithPreviewAAO activity) {
		activity.refreshVisibleItems();
	}

	/**
	 * Selects and plays the clip at index: any running playback is stopped first, a cached clip is
	 * played and the next clip prefetched, and a missing clip is downloaded instead.
	 */
	public static void playItem(CloudPlayBackWithPreviewAAO activity, int index) {
		if (index <= activity.items.size() - 1) {
			activity.currentIndex = index;
			activity.selectItem(activity.currentIndex);

			if (activity.videoView.isPlaying()) {
				Log.v("zzz_cloudplaypre", "video view stop ");
				activity.videoView.stopPlayback();
				activity.progressBar.setVisibility(View.VISIBLE);
			}

			GalleryItemInfo currentItem = activity.items.get(index);
			String downloadUrl = currentItem.videoUrl;
			String cacheFileName = currentItem.fileName;
			// Videos are cached under their full file name, unlike thumbnails, which use the
			// stripped name.
			File cachedFile = new File(activity.getCacheDir(), cacheFileName);

			if (cachedFile.exists()) {
				Log.v("zzz_cloudplaypre", "video view play " + cacheFileName);
				activity.videoView.setVideoURI(Uri.parse(cachedFile.getPath()));

				// Prefetch the next clip
				if (index + 1 < activity.items.size()) {
					GalleryItemInfo nextItem = activity.items.get(index + 1);
					downloadUrl = nextItem.videoUrl;
					cacheFileName = nextItem.fileName;
					cachedFile = new File(activity.getCacheDir(), cacheFileName);
					if (!cachedFile.exists()) {
						Log.v("zzz_cloudplaypre", "downloadUrl = " + downloadUrl);
						activity.downloadFile(cachedFile, downloadUrl, index + 1);
					}
				}
			} else {
				Log.v("zzz_cloudplaypre", "downloadUrl = " + downloadUrl);
				activity.downloadFile(cachedFile, downloadUrl, index);
			}
		}
	}

	/**
	 * Returns the old index and then increments it, e.g. 4 is returned and currentIndex becomes 5.
	 */
	public static int advanceIndex(CloudPlayBackWithPreviewAAO activity) {
		return activity.currentIndex++;
	}
	
	public static int getCurrentIndex(CloudPlayBackWithPreviewAAO activity) {
		return activity.currentIndex;
	}
	
	public static int setCurrentIndex(CloudPlayBackWithPreviewAAO activity, int index) {
		activity.currentIndex = index;
		return index;
	}
	
	public static ArrayList<GalleryItemInfo> getItems(CloudPlayBackWithPreviewAAO activity) {
		return activity.items;
	}
	
	public static CloudFileList getSession(CloudPlayBackWithPreviewAAO activity) {
		return activity.session;
	}
	
	public static String getDate(CloudPlayBackWithPreviewAAO activity) {
		return activity.date;
	}
	
	public static Camera getCamera(CloudPlayBackWithPreviewAAO activity) {
		return activity.camera;
	}

	public static String setDownloadToken(CloudPlayBackWithPreviewAAO activity, String token) {
		activity.downloadToken = token;
		return token;
	}
	
	/**
	 * Shows the gallery controls and posts the hide timer one second later only if none is
	 * pending; hideDelay goes back to 3000 either way.
	 */
	public static void showControls(CloudPlayBackWithPreviewAAO activity) {
		activity.upButton.setVisibility(View.GONE);
		activity.controlLayout.setVisibility(View.VISIBLE);
		activity.refreshVisibleItems();

		if (activity.hideHandler == null) {
			activity.hideHandler = new Handler();
			activity.hideHandler.postDelayed(activity.hideRunnable, 1000L);
		}

		activity.hideDelay = 3000;
		// The MediaController is detached while the gallery is shown; hideControls attaches it
		// again.
		activity.videoView.setMediaController(null);
	}

	public static void hideControls(CloudPlayBackWithPreviewAAO activity) {
		activity.upButton.setVisibility(View.VISIBLE);
		activity.controlLayout.setVisibility(View.GONE);
		activity.videoView.setMediaController(activity.mediaController);
	}

	public static int setHideDelay(CloudPlayBackWithPreviewAAO activity, int delay) {
		activity.hideDelay = delay;
		return delay;
	}

	public static int getHideDelay(CloudPlayBackWithPreviewAAO activity) {
		return activity.hideDelay;
	}

	public static Runnable getHideRunnable(CloudPlayBackWithPreviewAAO activity) {
		return activity.hideRunnable;
	}
	
	public static Handler getHideHandler(CloudPlayBackWithPreviewAAO activity) {
		return activity.hideHandler;
	}
	
	/**
	 * Ignores its handler argument and always returns null, so the next showControls will post a
	 * new hide timer.
	 */
	public static Handler clearHideHandler(CloudPlayBackWithPreviewAAO activity, Handler hideHandler) {
		activity.hideHandler = null;
		return null;
	}

	public static VideoView getVideoView(CloudPlayBackWithPreviewAAO activity) {
		return activity.videoView;
	}

	public static ProgressBar getProgressBar(CloudPlayBackWithPreviewAAO activity) {
		return activity.progressBar;
	}
	
	public static MyHorizontalScrollView getGalleryScrollView(CloudPlayBackWithPreviewAAO activity) {
		return activity.galleryScrollView;
	}
	
	public static ProgressDialog getProgressDialog(CloudPlayBackWithPreviewAAO activity) {
		return activity.progressDialog;
	}
	
	public static TextView getDownloadProgressText(CloudPlayBackWithPreviewAAO activity) {
		return activity.downloadProgressText;
	}

	public static void startTokenRequest(CloudPlayBackWithPreviewAAO activity) {
		activity.requestRefreshToken();
	}
	
	/**
	 * Always reports false.
	 */
	public static boolean isSyncing(CloudPlayBackWithPreviewAAO activity) {
		return false;
	}
	
	public static void selectItemAt(CloudPlayBackWithPreviewAAO activity, int index) {
		activity.selectItem(index);
	}
	
	public static ArrayList<File> getDownloadQueue(CloudPlayBackWithPreviewAAO activity) {
		return activity.downloadQueue;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		super.dispatchTouchEvent(e);
		return this.gestureDetector.onTouchEvent(e);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.v("zzz_cloudplaypre", "onConfigurationChanged ORIENTATION_LANDSCAPE");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.v("zzz_cloudplaypre", "onConfigurationChanged ORIENTATION_PORTRAIT");
		}

		layoutForOrientation(newConfig.orientation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("zzz_cloudplaypre", "onCreate");

		// Feature 1 is Window.FEATURE_NO_TITLE; requesting a window feature must happen before
		// setContentView.
		getWindow().requestFeature(1);
		setContentView(getResources().getIdentifier("activity_cloudplaybackwithpreview", "layout", getPackageName()));

		try {
			// Empties the cache directory on each creation, so thumbnails and clips from earlier
			// sessions are fetched again.
			MessageUtil.clearDirectory(getCacheDir());
		} catch (Exception e) {
			Log.e("amtk_utility", "e = " + Log.getStackTraceString(e));
		}

		Intent intent = getIntent();
		this.camera = Camera.loadById(intent.getIntExtra("cameraNID", -1));
		intent.getIntExtra("cameraIndex", 0);
		this.date = intent.getStringExtra("date");

		videoContainer = (RelativeLayout) findViewById(getResources().getIdentifier("video_rel", "id", getPackageName()));
		controlLayout = (RelativeLayout) findViewById(getResources().getIdentifier("control_rel", "id", getPackageName()));
		videoView = (VideoView) findViewById(getResources().getIdentifier("videoview", "id", getPackageName()));
		progressBar = (ProgressBar) findViewById(getResources().getIdentifier("progressbar", "id", getPackageName()));
		galleryScrollView = (MyHorizontalScrollView) findViewById(getResources().getIdentifier("horizontal_view", "id", getPackageName()));
		galleryLayout = (RelativeLayout) findViewById(getResources().getIdentifier("horizontal_lin", "id", getPackageName()));
		previewSeekBar = (SeekBar) findViewById(getResources().getIdentifier("previewSeekbar", "id", getPackageName()));
		previewSeekBar.setTag(Integer.valueOf(0));

		upButton = (ImageView) findViewById(getResources().getIdentifier("upBtn", "id", getPackageName()));
		downloadProgressText = (TextView) findViewById(getResources().getIdentifier("downloadProgressTxt", "id", getPackageName()));
		// Runs before any items exist, so it only computes sizes; its gallery refresh finds no
		// children.
		this.layoutForOrientation(1);

		galleryScrollView.setOnTouchListener(new PlaybackTouchListener(this));
		galleryScrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollProgressListener(this));
		galleryScrollView.setOnScrollStoppedListener(new ScrollStopListener(this));

		previewSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		videoView.setOnPreparedListener(new PreparedListener(this));
		videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
		videoView.setOnErrorListener(new PlaybackErrorListener(this));

		this.videoContainer.setOnClickListener(new NoOpClickListener(this));
		this.upButton.setOnClickListener(new OrientationClickListener(this));

		this.session = new CloudFileList();

		this.mediaController = new MediaController(this);
		this.mediaController.setAnchorView(this.videoView);
		this.videoView.setMediaController(this.mediaController);
		// The detector is fed by dispatchTouchEvent and reports to FlingListener.
		this.gestureDetector = new GestureDetector(new FlingListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.progressDialog = MessageUtil.showProgress(this, this.progressDialog, 
				getString(getResources().getIdentifier("Proceeding", "string", getPackageName())), false);

		this.requestRefreshToken();

		String today = MessageUtil.formatDate(Calendar.getInstance().getTime());
		Log.v("zzz_cloudplaypre", "today is " + today);
		// Polling for new clips runs only for today's date, and the null check keeps a restart
		// from starting a second thread.
		if (today.equals(this.date)) {
			if (pollThread == null) {
				this.pollThread = new ListRefreshThread(this);
				this.pollThread.start();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (pollThread != null) {
			try {
				this.pollThread.stopped = true;
				this.pollThread.interrupt();
				this.pollThread.join();
				this.pollThread = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
