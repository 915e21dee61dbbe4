/*
 * Runs the event settings screen for one camera. onCreate works out which list row holds each
 * setting from the camera's model code, builds one entry per row and binds the list to an adapter.
 * onStart then shows a spinner and starts a background fetch. Listeners, the handler and worker
 * tasks reach the activity's private state through the public static accessors, each of which
 * takes the activity as an argument. Row positions and the current instance are static, so the
 * most recent onCreate sets them for everyone. The fetch, upload and send tasks each run on a new
 * Thread behind the progress dialog; the time sync task runs on a new Thread without one.
 */
package a.m.angel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.TreeSet;

import unnamed.AppState;
import unnamed.BackButtonListener;
import unnamed.ConfigUploadTask;
import unnamed.EventDialogCancelListener;
import unnamed.EventDialogDismissListener;
import unnamed.EventSettingEntry;
import unnamed.EventSettingsAdapter;
import unnamed.EventSettingsFetcher;
import unnamed.EventSettingsHandler;
import unnamed.EventSettingsNavListener;
import unnamed.EventSettingsSender;
import unnamed.NoOpDialogListener2;
import unnamed.TimeSyncTask;

public class EventSettingsAAO extends Activity {
	/**
	 * Set to the newest activity in onCreate; nothing in this class clears it.
	 */
	private static EventSettingsAAO instance = null;
	private boolean ready;
	private String infoText;
	/**
	 * Counter used by worker code; onStart sets it to zero before each load.
	 */
	private int pendingCount = 0;
	private ListView itemList = null;
	private EventSettingsAdapter adapter = null;

	private static boolean initialized = false;
	private ArrayList items = new ArrayList();
	private TreeSet<Integer> selectedItems = new TreeSet<Integer>();
	private ProgressDialog progressDialog = null;
	private Button backButton = null;
	private Camera camera = null;
	private int cameraIndex = 0;
	private int cameraNid = 0;
	private boolean done = false;
	private boolean cameraSupported = false;

	/**
	 * These are the default row positions in declaration order: 0 to 17, with itemCount 18.
	 * onCreate reassigns every one except typeHeader. A row given -1 is left out of the list,
	 * because the build loop's index never goes below zero.
	 */
	private static int typeHeader = 0;
	private static int motionItem = 1;
	private static int audioItem = motionItem + 1;
	private static int tamperItem = audioItem + 1;
	private static int pirItem = tamperItem + 1;
	private static int networkDisconnectItem = pirItem + 1;
	private static int actionHeader = networkDisconnectItem + 1;
	private static int recordItem = actionHeader + 1;
	private static int snapshotItem = recordItem + 1;
	private static int pushItem = snapshotItem + 1;
	private static int audioAlarmItem = pushItem + 1;
	private static int scheduleHeader = audioAlarmItem + 1;
	private static int scheduleSetItem = scheduleHeader + 1;
	private static int continuousScheduleItem = scheduleSetItem + 1;
	private static int otherSettingHeader = continuousScheduleItem + 1;
	private static int recordSetItem = otherSettingHeader + 1;
	private static int cloudSetItem = recordSetItem + 1;
	private static int sdContRecSetItem = cloudSetItem + 1;
	private static int itemCount = sdContRecSetItem + 1;

	private View.OnClickListener itemClickListener = new EventSettingsNavListener(this);
	private View.OnClickListener backClickListener = new BackButtonListener(this);
	
	/**
	* Handler to update the UI from another thread 
	*/
	public Handler handler;

	/**
	 * The handler exists as soon as the object is constructed, so postMessage has a target even
	 * before onCreate runs.
	 */
	public EventSettingsAAO(){
		handler = new EventSettingsHandler(this);
	}

	/**
	 * Static setters like this one take the activity explicitly and return the value just
	 * assigned.
	 */
	public static boolean setReady(EventSettingsAAO settings, boolean b) {
		return settings.ready = b;
	}

	private void beginLoading() {
		showProgress("Proceeding");
		Thread loginRunner = new Thread(new EventSettingsFetcher(this));
		loginRunner.start();
	}

	/**
	 * Builds the dialog on first use and reuses it afterwards, changing only its message. The
	 * message is the string resource whose name is text. If the lookup or show throws, for example
	 * because no string has that name, the exception is dropped and no dialog appears.
	 */
	private void showProgress(String text){
		try{
			if (progressDialog == null){
				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setOnCancelListener(new EventDialogCancelListener(this));
				progressDialog.setOnDismissListener(new EventDialogDismissListener(this));
			}
			progressDialog.setMessage(getString(getResources().getIdentifier(text, "string", getPackageName() )));
			progressDialog.show();
		}catch(Exception e){}
	}

	public static void triggerLoading(EventSettingsAAO settings) {
		settings.beginLoading();
	}

	/**
	 * Always sets the count to zero; the int argument is not used.
	 */
	public static int resetPendingCount(EventSettingsAAO settings, int i) {
		return settings.pendingCount = 0;
	}

	public static int getPendingCount(EventSettingsAAO settings) {
		return settings.pendingCount;
	}

	/**
	 * Post-increment: returns the count before adding one, so the first call after a reset returns
	 * 0.
	 */
	public static int incrementPendingCount(EventSettingsAAO settings) {
		return settings.pendingCount ++;
	}

	public static ProgressDialog getProgressDialog(EventSettingsAAO settings) {
		return settings.progressDialog;
	}

	public static Camera getCamera(EventSettingsAAO settings) {
		return settings.camera;
	}

	public static EventSettingsAAO getInstance() {
		return instance;
	}

	public static boolean isDisabled() {
		return false;
	}

	public static boolean isReady(EventSettingsAAO settings) {
		return settings.ready;
	}

	/**
	 * Dismisses a showing dialog first so that the same dialog object can be shown again with the
	 * Initialize message. It then runs ConfigUploadTask on a new thread.
	 */
	public static void restartInit(EventSettingsAAO settings) {
		
		if ((settings.progressDialog != null) && settings.progressDialog.isShowing())
			settings.progressDialog.dismiss();
		settings.showProgress("Initialize");

		Thread loginRunner = new Thread(new ConfigUploadTask(settings));
		loginRunner.start();
	}

	public static boolean setDone(EventSettingsAAO settings, boolean b) {
		return settings.done = b;
	}

	public static boolean isDone(EventSettingsAAO settings) {
		return settings.done;
	}

	public static ArrayList getItems(EventSettingsAAO settings) {
		return settings.items;
	}

	/**
	 * Same pattern as beginLoading, but the thread runs EventSettingsSender.
	 */
	public static void startProceedingTask(EventSettingsAAO settings) {
		settings.showProgress("Proceeding");
		Thread loginRunner = new Thread(new EventSettingsSender(settings));
		loginRunner.start();
	}

	public static Button getBackButton(EventSettingsAAO settings) {
		return settings.backButton;
	}

	public static boolean isCameraSupported(EventSettingsAAO settings) {
		return settings.cameraSupported;
	}

	/**
	 * Returns the on-screen child if the row is visible, otherwise a fresh view from the adapter
	 * that is not attached to the list. With first visible 3 and 5 children, rows 3 to 7 are
	 * visible, so row 5 returns getChildAt(2) and row 9 asks the adapter.
	 */
	public static View getListItemView(int position, ListView listView) {
		int firstPosition = listView.getFirstVisiblePosition();
		int lastPosition = listView.getChildCount() + firstPosition - 1;
		return ((position < firstPosition) || (position > lastPosition)) ? listView.getAdapter().getView(position, null, listView) : listView.getChildAt(position - firstPosition);
	}

	public static View.OnClickListener getItemClickListener(EventSettingsAAO settings) {
		return settings.itemClickListener;
	}

	/**
	 * Only the PIR, record, snapshot and push rows have an info text; any other index shows an
	 * empty message. The dialog cannot be cancelled and closes only through its Confirm button.
	 */
	public static void showInfoDialog(EventSettingsAAO settings, int itemIndex) {
		String infoTxt = "";
		if (itemIndex == pirItem)
			infoTxt = settings.getString(settings.getResources().getIdentifier("eventsetting_info_pir", "string", settings.getPackageName()));
		else if (itemIndex == recordItem)
			infoTxt = settings.getString(settings.getResources().getIdentifier("eventsetting_info_record", "string", settings.getPackageName()));
		else if (itemIndex == snapshotItem)
			infoTxt = settings.getString(settings.getResources().getIdentifier("eventsetting_info_snapshot", "string", settings.getPackageName()));
		else if (itemIndex == pushItem)
			infoTxt = settings.getString(settings.getResources().getIdentifier("eventsetting_info_push", "string", settings.getPackageName()));
		AlertDialog.Builder builder1 = new AlertDialog.Builder(settings);
		builder1.setMessage(infoTxt).setCancelable(false).setPositiveButton(settings.getString(settings.getResources().getIdentifier("Confirm", "string", settings.getPackageName())), new NoOpDialogListener2(settings));
		AlertDialog alertDialog = builder1.create();
		alertDialog.show();
	}

	/**
	 * Lets worker threads hand text to the handler as a message with what 0 and the string in obj.
	 */
	public static void postMessage(EventSettingsAAO settings, String msg) {
		Message newMsg = new Message();
		newMsg.what = 0;
		newMsg.obj = msg;

		(settings.handler).sendMessage(newMsg);
	}

	/**
	 * Starts TimeSyncTask without showing the progress dialog.
	 */
	public static void startRefreshTask(EventSettingsAAO subj) {
		Thread loginRunner = new Thread(new TimeSyncTask(subj));
		loginRunner.start();
	}

	/**
	 * These getters return the positions set by the latest onCreate; -1 means the row is not in
	 * the list.
	 */
	public static int getContinuousScheduleItem() {
		return continuousScheduleItem;
	}

	public static int getScheduleSetItem() {
		return scheduleSetItem;
	}

	public static int getScheduleHeader() {
		return scheduleHeader;
	}

	public static int getAudioAlarmItem() {
		return audioAlarmItem;
	}

	public static int getPushItem() {
		return pushItem;
	}

	public static int getSnapshotItem() {
		return snapshotItem;
	}

	public static int getRecordItem() {
		return recordItem;
	}

	public static int getActionHeader() {
		return actionHeader;
	}

	public static int getNetworkDisconnectItem() {
		return networkDisconnectItem;
	}

	public static int getTamperItem() {
		return tamperItem;
	}

	public static int getAudioItem() {
		return audioItem;
	}

	public static int getPirItem() {
		return pirItem;
	}

	public static int getMotionItem() {
		return motionItem;
	}

	public static int getItemCount() {
		return itemCount;
	}

	public static int getSdContRecSetItem(){
		return sdContRecSetItem;
	}

	public static int getCloudSetItem(){
		return cloudSetItem;
	}

	public static int getRecordSetItem(){
		return recordSetItem;
	}

	public static int getOtherSettingHeader(){
		return otherSettingHeader;
	}

	public static int getCameraIndex(EventSettingsAAO subj) {
		return subj.cameraIndex;
	}

	public static String getInfoText(EventSettingsAAO subj) {
		return subj.infoText;
	}

	public static String setInfoText(EventSettingsAAO subj, String msg) {
		return subj.infoText = msg;
	}

	public static ListView getItemList(EventSettingsAAO settings) {
		return settings.itemList;
	}

	/**
	 * Constant 0, the same value as typeHeader.
	 */
	public static int getNoneIndex() {
		return 0;
	}

	public static EventSettingsAdapter getAdapter(EventSettingsAAO settings) {
		return settings.adapter;
	}

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
		instance = this;
		initialized = false;
  	Intent intent = getIntent();
		// Without extras, camera id 1 and camera index 0 are used.
		cameraNid = intent.getIntExtra("cameraNID", 1);
		cameraIndex = intent.getIntExtra("cameraIndex", 0);
		camera = Camera.loadById(cameraNid);
		cameraSupported = AppState.getInstance().isCameraReady(cameraIndex);
		int modelCode = AppState.getInstance().getModelCode(cameraIndex);
		// Model code 0 selects the longer layout.
		boolean isEvalCase = modelCode == 0;

		int index = 0; // row 0 is the event type header
		// Both layouts trace as follows. With code 0: motion 1, audio 2, tamper 3, PIR 4, action
		// header 5, record 6, snapshot 7, push 8, audio alarm 9, other header 10, record set 11,
		// cloud 12, count 13. Otherwise: PIR -1, action header 4, record 5, snapshot -1, push 6,
		// audio alarm 7, other header 8, cloud 9, SD continuous 10, count 11.
		motionItem = ++index;
		audioItem = ++index;
		tamperItem = ++index;
		if (isEvalCase){
			pirItem = ++index;
			actionHeader = ++index;
		} else {
			pirItem = -1;
			actionHeader = ++index;
		}
		// Network disconnect is -1 for every model, so that row is never listed.
		networkDisconnectItem = -1;
		recordItem = ++index;
		if (isEvalCase){
			snapshotItem = ++index;
			pushItem = ++index;
		} else {
			snapshotItem = -1;
			pushItem = ++index;
		}
		audioAlarmItem = ++index;
		otherSettingHeader = ++index;
		// The schedule header and both schedule rows are -1 in both layouts, so no schedule
		// section is built.
		scheduleHeader = -1;
		scheduleSetItem = -1;
		continuousScheduleItem = -1;
		recordSetItem = -1;
		cloudSetItem = -1;
		sdContRecSetItem = -1;
		// Model 0 gets record set and cloud rows; other models get cloud and SD continuous
		// recording rows instead.
		if (isEvalCase){
			recordSetItem = ++index;
			cloudSetItem= ++index;
		} else {
			cloudSetItem= ++index;
			sdContRecSetItem = ++index;
		}
		// One past the last assigned row, so indices 0 to itemCount-1 are each claimed by exactly
		// one row.
		itemCount = ++index;

		if (AppState.getInstance().appContext == null)
			AppState.init(this);
    // Android requires window features to be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(getResources().getIdentifier("event_settings", "layout" , getPackageName()));
		backButton = (Button)findViewById(getResources().getIdentifier("back", "id", getPackageName()));
		backButton.setOnClickListener(backClickListener);
//members init
		itemList = (ListView)findViewById(getResources().getIdentifier("EventItemList", "id", getPackageName()));
		// Walks every index and adds the entry whose position matches. Because the positions are
		// contiguous, items ends up in row order with itemCount entries. Header rows are created
		// with "none" and setting rows with "enable".
		for (int i=0; i<itemCount; i++){
			if (i == typeHeader){
				items.add(new EventSettingEntry(this, i, getString(getResources().getIdentifier("Event_Type", "string", getPackageName())), "none"));
			} else if (i == motionItem){
				items.add(new EventSettingEntry(this, i, getString(getResources().getIdentifier("Event_Type_Motion", "string", getPackageName())), "enable"));
			} else if (i == audioItem){
				items.add(new EventSettingEntry(this, i, getString(getResources().getIdentifier("Event_Type_Audio", "string", getPackageName())), "enable"));
			} else if (i == tamperItem){
				items.add(new EventSettingEntry(this, i, getString(getResources().getIdentifier("Event_Type_Tamper", "string", getPackageName())), "enable"));
			} else if (i == pirItem){
				items.add(new EventSettingEntry(this, i, getString(getResources().getIdentifier("Event_Type_PIR", "string", getPackageName())), "enable"));
			} else if (i == networkDisconnectItem){
				items.add(new EventSettingEntry(this, i, getString(getResources().getIdentifier("Event_Type_Network_Disconnect", "string", getPackageName())), "enable"));
			} else if (i == actionHeader){
				items.add(new EventSettingEntry(this, i, getString(getResources().getIdentifier("Event_Action", "string", getPackageName())), "none"));
			} else if (i == recordItem){
				items.add(new EventSettingEntry(this, i, getString(getResources().getIdentifier("Event_Action_Record", "string", getPackageName())), "enable"));
			} else if (i == snapshotItem){
				items.add(new EventSettingEntry(this, i, getString(getResources().getIdentifier("Event_Action_Snapshot", "string", getPackageName())), "enable"));
			} else if (i == pushItem){
				items.add(new EventSettingEntry(this, i, getString(getResources().getIdentifier("Event_Action_Push", "string", getPackageName())), "enable"));
			} else if (i == audioAlarmItem){
				items.add(new EventSettingEntry(this, i, getString(getResources().getIdentifier("Event_Action_Audio_Alarm", "string", getPackageName())), "enable"));
			} else if (i == scheduleHeader){
				items.add(new EventSettingEntry(this, i, getString(getResources().getIdentifier("Event_Schedule", "string", getPackageName())), "none"));
			} else if (i == scheduleSetItem){
				items.add(new EventSettingEntry(this, i, getString(getResources().getIdentifier("Event_Schedule_Set", "string", getPackageName())), "enable"));
			} else if (i == continuousScheduleItem){
				items.add(new EventSettingEntry(this, i, getString(getResources().getIdentifier("Event_Continuous_Schedule_Set", "string", getPackageName())), "enable"));
			} else if (i == otherSettingHeader){
				items.add(new EventSettingEntry(this, i, getString(getResources().getIdentifier("Event_OtherSetting", "string", getPackageName())), "none"));
			} else if (i == recordSetItem){
				items.add(new EventSettingEntry(this, i, getString(getResources().getIdentifier("Event_Record_Set", "string", getPackageName())), "enable"));
			} else if (i == cloudSetItem){
				items.add(new EventSettingEntry(this, i, getString(getResources().getIdentifier("Event_Cloud_Set", "string", getPackageName())), "enable"));
			} else if (i == sdContRecSetItem){
				items.add(new EventSettingEntry(this, i, getString(getResources().getIdentifier("Event_SD_cont_rec_set", "string", getPackageName())), "enable"));
			}

		}
		// The adapter is created only after items is fully built.
		adapter = new EventSettingsAdapter(this);
		itemList.setAdapter(adapter);
		
		// The ready flag and info text start out cleared for each new activity.
		ready = false;
		infoText = "";
  }

  @Override
  protected void onStart() {
      super.onStart();
			// Runs every time the activity becomes visible, so settings are fetched again after
			// each return to this screen.
			pendingCount = 0;
			beginLoading();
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
      super.onDestroy();
  }
}
