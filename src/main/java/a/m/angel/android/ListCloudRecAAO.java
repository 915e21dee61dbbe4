/*
 * Shows a camera's cloud recordings: a month calendar fragment, a 0–1439 minute range bar, a date
 * picker, and export, play and back buttons. onCreate checks the "cameraNID" extra and loads the
 * Camera. It then configures the CloudFileList requestClient from the camera's system properties
 * (auth request string, search text, cache download folder) and starts its monitor for the current
 * year and month. loadRecordings may start a token sync and then starts a DeleteFileThread for the
 * given date. Helper classes reach private state through static accessors. Recording names are
 * turned into epoch milliseconds by filenameToTimestamp, and exportFile copies a file into the
 * shared Pictures folder.
 */
package a.m.angel.android;

import a.m.angel.android.ui.RangeSeekBar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;

import unnamed.AppState;
import unnamed.BackClickListener3;
import unnamed.CalendarDateSelectListener;
import unnamed.CalendarFragment;
import unnamed.CloudFileList;
import unnamed.CloudRecRangeListener;
import unnamed.DateChangedListener;
import unnamed.DeleteClickListener;
import unnamed.DeleteFileThread;
import unnamed.ExportClickListener;
import unnamed.ExportListHandler;
import unnamed.ItemClickListener2;
import unnamed.ItemLongClickListener;
import unnamed.MediaScanCompletedListener;
import unnamed.MessageHandler;
import unnamed.MessageUtil;
import unnamed.PlayClickListener;
import unnamed.RecInfoHandler;
import unnamed.RecordExportHandler;
import unnamed.TokenFetchThread;

public class ListCloudRecAAO extends FragmentActivity
{
	private Camera camera = null;

	/**
	 * Public and configured in onCreate before startRequestMonitor is called.
	 */
	public CloudFileList requestClient = new CloudFileList();
	private ArrayList<Long> timestamps = new ArrayList<Long>();
	private ArrayList<String> recordings = new ArrayList<String>();
	/**
	 * -1 means no day is selected yet.
	 */
	private int selectedDay = -1;

	private ListView recordList = null;

	/**
	 * Public and not written anywhere in this class.
	 */
	public String authRequest = null;
	
	/**
	 * Milliseconds compared against System.currentTimeMillis in loadRecordings; it starts at 0, so
	 * the first load always starts a sync.
	 */
	public long lastSyncTime = 0;
	
	/**
	 * Volatile so other threads see the flag; startSync sets it under the activity's monitor.
	 */
	public volatile boolean syncing = false;

	private RangeSeekBar timeRangeBar = null;
	// Fragment UI
	private CalendarFragment calendarFragment = null;
	private CalendarDateSelectListener calendarListener = new CalendarDateSelectListener(this, (byte) 0);
	
	/**
	 * One flag per possible day of a month, 31 entries.
	 */
	private boolean[] daysWithRecords = new boolean[31];
	
	private ProgressDialog progressDialog = null;

	private Handler handler = new ExportListHandler(this);

	private Handler progressHandler = new RecordExportHandler(this);

	private View.OnClickListener exportListener = new ExportClickListener(this);

	private View.OnClickListener playListener = new PlayClickListener(this);

	// 戻るボタンのクリックに対応
	private View.OnClickListener backListener = new BackClickListener3(this);

	private View.OnClickListener deleteListener = new DeleteClickListener(this);

	private View.OnClickListener itemClickListener = new ItemClickListener2(this); 

	private View.OnLongClickListener itemLongClickListener = new ItemLongClickListener(this); 

	private DatePicker.OnDateChangedListener dateChangedListener = new DateChangedListener(this);

	private MessageHandler syncCallback = new RecInfoHandler(this);
	
	/**
	 * The flag is set before the thread starts, and Thread.start guarantees the new thread sees
	 * that write. Always returns 0.
	 */
	private int startSync(){
		synchronized (this) {
			syncing = true;
		}
		new TokenFetchThread(this).start();

		return 0;
	}

	public static int setSelectedDay(final ListCloudRecAAO act, int day){
		act.selectedDay = day;
		return day;
	}

	/**
	 * Syncs unless now is more than 300 ms before lastSyncTime. With lastSyncTime 10,000, now
	 * 9,800 gives 9,800 >= 9,700 and syncs, while now 9,600 does not. A new DeleteFileThread
	 * starts on every call, and the method returns 0.
	 */
	public static int loadRecordings(final ListCloudRecAAO act, final String date){

		if(System.currentTimeMillis() >= act.lastSyncTime - 300L){
			act.startSync();
		}
		
		DeleteFileThread thr = new DeleteFileThread(act, date);
		thr.start();
		
		return 0;
	}

	// Fields 2 to 7 of the file name hold year, month, day, hour, minute and second
	static private long filenameToTimestamp(final String name){

		// Returns -1 for an empty name or a parse failure and -206 for too few fields, so every
		// error result is negative.
		if(MessageUtil.isEmpty(name)) return -1;
		
		// Splits on '-' and '.'; a name of the form a-b-YYYY-MM-DD-hh-mm-ss.ext yields nine
		// fields, with the extension last.
		String[] fields = name.split("[-.]");
		if(fields == null || fields.length < 8) return -206;
		
		long year = -1;
		long month = -1;
		long day = -1;
		long hour = -1;
		long min = -1;
		long sec = -1;
		
		try {
			
			// Integer.parseInt throws NumberFormatException on non-digit text; the outer catch
			// logs it and the method returns -1.
			year = Integer.parseInt(fields[2]);
			month = Integer.parseInt(fields[3]) - 1;
			day = Integer.parseInt(fields[4]);
			hour = Integer.parseInt(fields[5]);
			min = Integer.parseInt(fields[6]);
			sec = Integer.parseInt(fields[7]);
			
        // This inner catch logs with the same tag as the outer one, and both paths end in -1.
        try{
				// The name holds a 1-based month, and GregorianCalendar counts months from 0.
				// Time is taken in the default time zone. The lenient calendar rolls out-of-range
				// values over instead of throwing.
				return new GregorianCalendar((int)year, (int)month, (int)day, (int)hour, (int)min, (int)sec).getTimeInMillis();
        }catch(Exception ex){
			Log.e("zzz", "fn2ts: e=" + Log.getStackTraceString(ex));
        }
        return -1;
		} catch(Exception ex){
			Log.e("zzz", "fn2ts: e=" + Log.getStackTraceString(ex));
		}
		return -1;
	}

	public static ProgressDialog setProgressDialog(final ListCloudRecAAO act, ProgressDialog dialog){
		act.progressDialog = dialog;
		return dialog;
	}

	public static ListView getRecordList(final ListCloudRecAAO act){
		return act.recordList;
	}

	/**
	 * The activity argument is ignored; this only delegates to filenameToTimestamp.
	 */
	public static long getTimestamp(final ListCloudRecAAO act, String name){
		return filenameToTimestamp(name);
	}

	public static Camera getCamera(final ListCloudRecAAO act){
		return act.camera;
	}

	public static ArrayList<String> getRecordings(final ListCloudRecAAO act){
		return act.recordings;
	}
	
	// 動画エクスポート
	public static void exportFile(final ListCloudRecAAO act, String fileName){

        // The folder is Pictures plus the app name as a subfolder of the public external storage.
        try {
        	File source = new File(fileName); 

        	File destDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES + "/" + AppState.appName(act));

      		// mkdirs creates any missing parents and returns false both on failure and when the
      		// folder already exists, so its result alone is not an error signal.
      		destDir.mkdirs();
		
        	// The copy keeps the source's name, so exporting the same file again targets the same
        	// destination.
        	File dest = new File(destDir, source.getName());
	        MessageUtil.copyFile(source, dest);
		
	        // The media scanner indexes the new file so gallery apps list it, and
	        // MediaScanCompletedListener is called when scanning ends.
	        MediaScannerConnection.scanFile(AppState.getInstance().appContext, new String[] { dest.getAbsolutePath() },
	    	    null, new MediaScanCompletedListener(act));


		} catch (Exception e) {
			// Any exception, including a failed copy, ends here; the duration 1 equals
			// Toast.LENGTH_LONG.
			Log.e("zzz", "export: e=" + Log.getStackTraceString(e));
			MessageUtil.showMessage("TEXT_ERR_FAIL_WRITE_FILE", 1);
		}   
    }

	public static View.OnClickListener getItemClickListener(final ListCloudRecAAO act){
		return act.itemClickListener;
	}

	public static View.OnLongClickListener getItemLongClickListener(final ListCloudRecAAO act){
		return act.itemLongClickListener;
	}

	public static ProgressDialog getProgressDialog(final ListCloudRecAAO act){
		return act.progressDialog;
	}

	public static RangeSeekBar getTimeRangeBar(final ListCloudRecAAO act){
		return act.timeRangeBar;
	}

	public static CalendarDateSelectListener getCalendarListener(final ListCloudRecAAO act){
		return act.calendarListener;
	}

	public static Handler getProgressHandler(final ListCloudRecAAO act){
		return act.progressHandler;
	}

	public static int getSelectedDay(final ListCloudRecAAO act){
		return act.selectedDay;
	}

	public static boolean[] getDaysWithRecords(final ListCloudRecAAO act){
		return act.daysWithRecords;
	}

	public static CalendarFragment getCalendarFragment(final ListCloudRecAAO act){
		return act.calendarFragment;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

	    //開始処理.
	    super.onCreate(savedInstanceState);

		if(AppState.getInstance().appContext == null){
			AppState.init(this);
		}
	    
		// Fullscreen and keep-screen-on are window flags, set before the content view.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 画面ロックしない  
	    // Must precede setContentView, or Android throws an AndroidRuntimeException.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    int id = getResources().getIdentifier("list_cloud_rec", "layout", getPackageName());
	    
	    setContentView(id);
	    
	    // Monthly Calendar setup
	    calendarFragment = new CalendarFragment();
	    // The fragment receives a 1-based month (Calendar.MONTH + 1) along with the year.
	    Bundle calendarArgs = new Bundle();
	    Calendar calendar = Calendar.getInstance();
	    
	    int currentMonth = calendar.get(Calendar.MONTH) + 1;
	    int currentYear = calendar.get(Calendar.YEAR);
	    
	    calendarArgs.putInt("month", currentMonth);
	    calendarArgs.putInt("year", currentYear);
	    
	    calendarFragment.setArguments(calendarArgs);
	    calendarFragment.dateSelectListener = calendarListener ;
	    
	    // Set Calendar Fragment
	    android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
	    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	    // The fragment replaces whatever is in "leftLayout". commit() is asynchronous, so the
	    // fragment is attached after onCreate returns.
	    fragmentTransaction.replace( getResources().getIdentifier("leftLayout", "id", getPackageName()
	    		), calendarFragment);
	    fragmentTransaction.commit(); 

	    
	    // setup back button click listenter
	    Button backBtn = (Button)findViewById(getResources().getIdentifier("navBackBtn", "id", getPackageName()));
	    // The buttons get their listeners before the camera checks, so they stay wired even when
	    // onCreate returns early below.
	    backBtn.setOnClickListener(backListener);

	    
	    LinearLayout timelineLayout = (LinearLayout) findViewById(getResources().getIdentifier("rightLayout", "id", getPackageName()));
	    

	    // 24 * 60 - 1 = 1439, one value per minute of the day; notify-while-dragging fires the
	    // listener during the drag, not only on release.
	    timeRangeBar = new RangeSeekBar(0L, (24 * 60) - 1L, this);
	    timeRangeBar.setNotifyWhileDragging(true);

	    timeRangeBar.setOnRangeSeekBarChangeListener(
	            new CloudRecRangeListener(this));
	    
	    // Index 1 inserts the bar as the layout's second child.
	    timelineLayout.addView(timeRangeBar, 1);
	    
	    findViewById(getResources().getIdentifier("datePicker", "id", getPackageName()));
	    
	    Button exportButton = (Button)findViewById(getResources().getIdentifier("exportBtn", "id", getPackageName()));
	    exportButton.setOnClickListener(exportListener);

	    Button playButton = (Button)findViewById(getResources().getIdentifier("playBtn", "id", getPackageName()));
	    playButton.setOnClickListener(playListener);

	    Intent intent = this.getIntent();
	    // Each early return leaves camera null and requestClient without its settings or monitor.
	    if(intent == null){
	    	MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA", Toast.LENGTH_LONG);
	    	return;
	    }
	    
		// A missing extra gives -1, which the check below treats as no camera.
		int cameraId = intent.getIntExtra("cameraNID", -1);

		if(cameraId < 0){
			MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA", Toast.LENGTH_LONG);
			return;
		}
		
	  	camera = Camera.loadById(cameraId);
		if(camera == null){
			MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA", Toast.LENGTH_LONG);
			return;
		}

		DatePicker datePicker = (DatePicker)findViewById(getResources().getIdentifier("datePicker", "id", getPackageName()));
		// DatePicker takes a 0-based month, unlike the 1-based month given to the calendar
		// fragment.
		datePicker.setCalendarViewShown(false);
		datePicker.init(currentYear, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), dateChangedListener);
		
		Properties props = camera.loadSysProps();

        String tempAuthRequest = props.getProperty("Storelay.authReqStr", "");

		// A missing "Storelay.authReqStr" property leaves the request body as an empty string.
		requestClient.requestBody = props.getProperty("Storelay.authReqStr", "");
		requestClient.handler = handler;
		requestClient.messageHandler = syncCallback;
		// Same result as concatenating "cnvr-" with the camera's dipsId.
		requestClient.searchText = String.format("%s%s", "cnvr-", camera.dipsId);
		
		String filedir = Camera.getCacheDir();

		requestClient.downloadDir = filedir;
		Camera.getRootDir();
		

		// Takes the 1-based month computed above.
		requestClient.startRequestMonitor(currentYear, currentMonth);

	} 


	@Override
	protected void onResume() {
		super.onResume();
		
		if(AppState.getInstance().appContext == null){
			AppState.getInstance().init(this);
		}
		
		// Runs on every resume, so AppState's UI context points at this activity whenever it is in
		// the foreground.
		AppState.getInstance().setUiContext(this);
	}

	//終了処理.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// After this, getCamera returns null to any helper that still holds the activity.
		camera = null;

	}
}
