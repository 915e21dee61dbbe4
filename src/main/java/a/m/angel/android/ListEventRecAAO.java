/*
 * Lists a camera's recordings in a list and a calendar, and opens the chosen one for playback.
 * onCreate reads the record type from the intent. Type 0 fetches the event list from the camera
 * through RequestCameraTask and, depending on AppState and the camera's model code, may also go
 * through a Google account and Drive folder queries. Type 1 fetches the dates that have continuous
 * recordings. Replies come back through downloadCallback, which parses the XML into EventRecItem
 * objects in recordings, picks the latest date as the selected one and posts UI work to the main
 * looper. The static accessors let helper tasks and handlers read and change this activity's
 * shared lists, flags and selected date.
 */
package a.m.angel.android;

import a.m.angel.android.httptask.RequestCameraTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.timessquare.CalendarPickerView;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import unnamed.AppState;
import unnamed.ClearListTask;
import unnamed.CloudFileList;
import unnamed.CloudResultHandler;
import unnamed.ConnectionCheckTask;
import unnamed.DateChangedListener2;
import unnamed.DateSelectListener;
import unnamed.EventDateNotifyTask;
import unnamed.EventRecAdapter;
import unnamed.EventRecItem;
import unnamed.EventRecLongClickListener;
import unnamed.FinishClickListener3;
import unnamed.GoogleAuthThread;
import unnamed.HttpDownloader;
import unnamed.ItemAddTask;
import unnamed.ListEventRecHandler;
import unnamed.ListUpdateTask;
import unnamed.MessageUtil;
import unnamed.RecDateNotifyTask;
import unnamed.RequestInfo;
import unnamed.SdCardStatusChecker;
import unnamed.ToastRunnable;
import unnamed.ToggleVisibilityListener;
import unnamed.UrlLoadTask;
import unnamed.XmlParser;

public class ListEventRecAAO extends Activity {
	/**
	 * Set from AppState's current camera in onCreate. When it is null there, no loading starts at
	 * all; onDestroy clears it.
	 */
	private Camera camera = null;

	/**
	 * One dialog is reused: each MessageUtil.showProgress call receives the current dialog, and
	 * the result is stored back here.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * Maps a yyyyMMdd string to the id used as the parent in the Drive file query of
	 * loadCloudRecordingsForDate. A date missing here falls back to the recordings already loaded.
	 */
	private HashMap dateFolderIds = new HashMap();

	/**
	 * Distinct yyyyMMdd strings, one for each day that has a non-snapshot entry in the camera's
	 * event list, in the order first seen.
	 */
	private ArrayList recordedDates = new ArrayList();

	private ArrayList pendingDates = new ArrayList();

	private ArrayList folderEntries = new ArrayList();

	/**
	 * Dates read from the continuous-recording date list, in reply order; emptied and refilled on
	 * each reply.
	 */
	private ArrayList continueDates = new ArrayList();

	/**
	 * Distinct keys made of the date string followed by the start time string, so two recordings
	 * at the same date and time add only one key.
	 */
	private ArrayList seenKeys = new ArrayList();

	/**
	 * Every parsed recording. The continuous-list reply replaces its content, while the event-list
	 * reply appends to it.
	 */
	private ArrayList recordings = new ArrayList();

	/**
	 * The recordings whose date equals the day last passed to showDay; openRecording walks this
	 * list to build a play list.
	 */
	private ArrayList dayRecordings = new ArrayList();

	/**
	 * Holds the long-click listener built in onCreate, handed out by getItemListener.
	 */
	private EventRecLongClickListener adapter = null;

	private ListView listView = null;

	private TextView noDataLabel = null;

	private CalendarPickerView calendarView = null;

	/**
	 * 0 for the event list and 1 for continuous recordings, read from the intent extra type. It
	 * picks both the loading path in onCreate and the playback path in openRecording.
	 */
	private int recordType = 0;

	/**
	 * Date the list shows, kept as three parts. It is set from the latest date in a reply, from
	 * showDay, from loadCloudRecordingsForDate, or from the cloud date in syncSelectedDate.
	 */
	private int selectedYear = 0;
	private int selectedMonth = 0;
	private int selectedDay = 0;

	/**
	 * Latest cloud date, set only through the static setters; syncSelectedDate compares it with
	 * the selected date.
	 */
	private int cloudYear = 0;
	private int cloudMonth = 0;
	private int cloudDay = 0;

	private int cameraIndex = 0;
	/**
	 * Result of AppState.isCameraReady for this camera index, passed to every RequestCameraTask
	 * listing and to buildPlayUrl.
	 */
	private boolean cloudEnabled = false;
	private boolean canLoadMore = true;

	/**
	 * markLoadPart sets each of these two flags, and refreshes the list once both are true.
	 */
	private boolean localLoaded = false;
	private boolean cloudLoaded = false;
	/**
	 * Read from the isoffline extra; on the event path with a non-zero model code it picks the
	 * account picker over the connection check.
	 */
	private boolean offlineMode = false;
	/**
	 * Cleared by SdCardStatusChecker when the camera reports no usable SD card.
	 */
	private boolean sdCardReady = true;

	/**
	 * Only stored and handed out through the static accessors here, as is canLoadMore.
	 */
	private String nextPageToken = "";

	/**
	 * Set through setAccessToken and used as the credential when openRecording downloads a cloud
	 * recording.
	 */
	private String accessToken = null;
	/**
	 * Filled from the account picker result and reused when request code 2 returns.
	 */
	private String accountName = null;

	/**
	 * Created only for the event list (type 0), when AppState is ready and the model code is not
	 * 0.
	 */
	private CloudFileList cloudSession = null;
	private Handler uiHandler = new CloudResultHandler(this);

	/**
	 * Only read and written through getFolderState and setFolderState.
	 */
	private int folderState;

	private View.OnClickListener backListener = new FinishClickListener3(this);
	private View.OnClickListener calendarListener = new ToggleVisibilityListener(
			this);

	/**
	 * Receives the three camera replies as XML text, or null when the request failed. Each method
	 * first cancels the finished task, and returns 0 except where the date list returns -1.
	 */
	private RequestCameraTask.Callback downloadCallback = new RequestCameraTask.Callback() {

		@Override
		public int onDownloadRecList(RequestInfo arg0, String arg1) {
			Log.e("Record", "=== Enevt");
			RequestCameraTask task = arg0.task;
			task.cancel();
			// A null body means the request failed. The local half is still marked loaded, so
			// markLoadPart can refresh once the cloud half is also in.
			if (arg1 == null) {
				markLoadPart(ListEventRecAAO.this, 0);
				// With AppState ready and a non-zero model code, the date is merged through
				// syncSelectedDate with load type 0; otherwise only the failure message is shown.
				if (AppState.isReady()
						&& AppState.getInstance().getModelCode(cameraIndex) != 0) {
					syncSelectedDate(ListEventRecAAO.this, 0);
				} else {
					MessageUtil.showMessage("TEXT_NET_FAILURE_PLS_TRY_AGAIN", 0);
				}
			} else {
				try {
					new XmlParser();
					Document doc = XmlParser.parse(arg1);
					NodeList recordings_node = doc
							.getElementsByTagName("recording");
					// Localized label for the current entry's type, chosen below from the prefix
					// of the recordingtype attribute.
					String released = "";
					// Largest yyyyMMdd value seen so far; stays 0 when no entry gets as far as
					// parsing its date.
					int max_date_recording = 0;
					for (int i = 0; i < recordings_node.getLength(); ++i) {
						// A missing attribute throws inside this try, which drops that entry and
						// goes on with the next one.
						try {
							Node recording_node = recordings_node.item(i);
							NamedNodeMap attributes = recording_node
									.getAttributes();

							Node id_node = attributes
									.getNamedItem("recordingid");

							// Snapshots are not listed
							if (id_node.getNodeValue().endsWith(".jpeg"))
								continue;

							Node type_node = attributes
									.getNamedItem("recordingtype");
							Node datetime_node = attributes.getNamedItem("date");
							Node start_time_node = attributes
									.getNamedItem("starttime");
							Node duration_node = attributes
									.getNamedItem("duration");

							// Prefixes are tested in this order and are case-sensitive; a type
							// matching none of them gets the Event label. Each label is looked up
							// by resource name at run time.
							if (type_node.getNodeValue().startsWith("motion"))
								released = getResources()
										.getString(
												getResources()
														.getIdentifier(
																"Motion",
																"string",
																getPackageName()));
							else if (type_node.getNodeValue().startsWith(
									"schedule"))
								released = getResources()
										.getString(
												getResources()
														.getIdentifier(
																"Schedule",
																"string",
																getPackageName()));
							else if (type_node.getNodeValue().startsWith(
									"DI Change Enabled"))
								released = getResources()
										.getString(
												getResources()
														.getIdentifier(
																"DI_Enabled",
																"string",
																getPackageName()));
							else if (type_node.getNodeValue().startsWith(
									"DI Change Disabled"))
								released = getResources()
										.getString(
												getResources()
														.getIdentifier(
																"DI_Disabled",
																"string",
																getPackageName()));
							else if (type_node.getNodeValue().startsWith(
									"PIRStatus Change Enabled"))
								released = getResources()
										.getString(
												getResources()
														.getIdentifier(
																"PIR_Enabled",
																"string",
																getPackageName()));
							else if (type_node.getNodeValue().startsWith(
									"PIRStatus Change Disabled"))
								released = getResources()
										.getString(
												getResources()
														.getIdentifier(
																"PIR_Disabled",
																"string",
																getPackageName()));
							else if (type_node.getNodeValue().startsWith(
									"CameraTampering"))
								released = getResources()
										.getString(
												getResources()
														.getIdentifier(
																"Camera_Tampering",
																"string",
																getPackageName()));
							else if (type_node.getNodeValue().startsWith(
									"ADetectionOver"))
								released = getResources()
										.getString(
												getResources().getIdentifier(
														"Audio", "string",
														getPackageName()));
							else
								released = getResources()
										.getString(
												getResources().getIdentifier(
														"Event", "string",
														getPackageName()));

							// Builds the display text from the date yyyyMMdd and the starttime
							// HHmmss: a date 12345678 with start 102030 gives 1234-56-78 10:20:30.
							StringBuffer temps = new StringBuffer(
									datetime_node.getNodeValue().substring(0, 4));
							temps.append("-");
							temps.append(datetime_node.getNodeValue()
									.substring(4, 6));
							temps.append("-");
							temps.append(datetime_node.getNodeValue()
									.substring(6, 8));
							temps.append(" ");
							temps.append(start_time_node.getNodeValue()
									.substring(0, 2));
							temps.append(":");
							temps.append(start_time_node.getNodeValue()
									.substring(2, 4));
							temps.append(":");
							temps.append(start_time_node.getNodeValue()
									.substring(4, 6));
							String date_time_show = temps.toString();
							String recording_time = start_time_node
									.getNodeValue();

							int date_int = Integer.parseInt(datetime_node
									.getNodeValue());
							if (date_int >= max_date_recording) {
								max_date_recording = date_int;
							}

							// -1 marks an entry without a duration attribute; a duration that is
							// not a number throws and drops the entry.
							int recording_duration = -1;

							try {
								if (duration_node != null) {
									recording_duration = Integer
											.valueOf(duration_node.getNodeValue());
								}

								String tmpKey = datetime_node.getNodeValue()
										+ recording_time;
								// The key is stored once, but the item below is still added for a
								// repeated date and time.
								if (!seenKeys.contains(tmpKey))
									seenKeys.add(tmpKey);

								EventRecItem item = new EventRecItem(
										ListEventRecAAO.this, id_node
												.getNodeValue(), date_int,
										recording_duration, released,
										date_time_show, recording_time, null);

								recordings.add(item);

								if (!recordedDates.contains(datetime_node
										.getNodeValue()))
									recordedDates.add(datetime_node
											.getNodeValue());

							} catch (Exception ex) {

							}
						} catch (Exception e) {
						}
					}

					// Splits the packed latest date: 12345678 gives year 1234, month 5678 / 100 =
					// 56 and day 78. With no parsed entry, all three become 0.
					selectedYear = max_date_recording / 10000;
					selectedMonth = (max_date_recording % 10000) / 100;
					selectedDay = (max_date_recording % 10000) % 100;

					// When AppState is not ready or the model code is 0, RecDateNotifyTask is
					// posted to the main looper in place of the merge.
					if (AppState.isReady()
							&& AppState.getInstance().getModelCode(cameraIndex) != 0) {
						syncSelectedDate(ListEventRecAAO.this, 0);
					} else {
						new Handler(Looper.getMainLooper())
								.post(new RecDateNotifyTask(ListEventRecAAO.this));
					}

				} catch (Exception ex) {
					// A body that fails to parse counts as a failed request for the local half,
					// but no failure message is shown.
					Log.e("zzz_listeverec", "e=" + Log.getStackTraceString(ex));
					markLoadPart(ListEventRecAAO.this, 0);

					if (AppState.isReady()
							&& AppState.getInstance().getModelCode(cameraIndex) != 0) {
						syncSelectedDate(ListEventRecAAO.this, 0);
					}
				}

			}
			return 0;
		}

		@Override
		public int onDownloadContinueRecDateList(RequestInfo arg0, String arg1) {
			Log.e("Record", "=== Continue Date");
			// The progress dialog that onCreate shows for type 1 is dismissed first, whatever the
			// outcome.
			MessageUtil.dismissProgress(progressDialog);
			Log.d("zzz_listeverec", "onDownloadContinueRecDateList: res=" + arg1);
			arg0.task.cancel();
			if (arg1 == null) {
				MessageUtil.showMessage("TEXT_NET_FAILURE_PLS_TRY_AGAIN", 0);
				return 0;

			} else {
				try {

					// Emptied before parsing, so a body with no readable date leaves the list
					// empty.
					continueDates.clear();

					new XmlParser();
					Document doc = XmlParser.parse(arg1);
					NodeList recordings_node = doc
							.getElementsByTagName("date");
					String date_value = null;
					for (int i = 0; i < recordings_node.getLength(); ++i) {
						try {
							// Takes the text of each date element's first child; an element with
							// no child throws and is skipped.
							date_value = recordings_node.item(i).getChildNodes().item(0).getNodeValue();
							continueDates.add(date_value);
							Log.v("zzz_listeverec", "onDownloadContinueRecDateList date = "+date_value);
						} catch (Exception e) {

						}
					}

					// With no readable date, the list is cleared through refreshDisplay and -1 is
					// returned, the only non-zero result of these callbacks.
					if (date_value == null) {
						refreshDisplay();
						return -1;
					}

					// The last listed date becomes the selected one
					int date_int = Integer.valueOf(date_value);
					selectedYear = date_int / 10000;
					selectedMonth = (date_int % 10000) / 100;
					selectedDay = (date_int % 10000) % 100;

					// EventDateNotifyTask is posted only after the selected date has been set from
					// the last listed date.
					new Handler(Looper.getMainLooper())
							.post(new EventDateNotifyTask(ListEventRecAAO.this));

				} catch (Exception ex) {
					Log.e("zzz_listeverec", "e=" + Log.getStackTraceString(ex));
					refreshDisplay();
				}
			}
			return 0;
		}

		@Override
		public int onDownloadContinueRecList(RequestInfo arg0, String arg1) {
			Log.e("Record", "=== Continue");
			MessageUtil.dismissProgress(progressDialog);
			Log.d("zzz_listeverec", "onDownloadContinueRecList: res=" + arg1);
			arg0.task.cancel();
			if (arg1 == null) {
				MessageUtil.showMessage("TEXT_NET_FAILURE_PLS_TRY_AGAIN", 0);
				return 0;
			} else {
				// Emptied before parsing, so even a failed parse leaves no recordings from earlier
				// replies.
				recordings.clear();
				try {

					new XmlParser();
					Document doc = XmlParser.parse(arg1);
					NodeList recordings_node = doc.getElementsByTagName("recording");
					int max_date_recording = 0;
					for (int i = 0; i < recordings_node.getLength(); ++i) {
						try {
							Node recording_node = recordings_node.item(i);
							NamedNodeMap attributes = recording_node.getAttributes();

							Node id_node = attributes.getNamedItem("recordingid");
							attributes.getNamedItem("recordingtype");
							Node datetime_node = attributes.getNamedItem("date");
							Node start_time_node = attributes.getNamedItem("starttime");
							Node duration_node = attributes.getNamedItem("duration");

							StringBuffer temps = new StringBuffer(datetime_node.getNodeValue().substring(0, 4));
							temps.append("-");
							temps.append(datetime_node.getNodeValue().substring(4, 6));
							temps.append("-");
							temps.append(datetime_node.getNodeValue().substring(6, 8));
							temps.append(" ");
							temps.append(start_time_node.getNodeValue().substring(0, 2));
							temps.append(":");
							temps.append(start_time_node.getNodeValue().substring(2, 4));
							temps.append(":");
							temps.append(start_time_node.getNodeValue().substring(4, 6));
							String date_time_show = temps.toString();
							String recording_time = start_time_node.getNodeValue();

							int date_int = Integer.parseInt(datetime_node.getNodeValue());
							if (date_int >= max_date_recording) {
								max_date_recording = date_int;
							}

							// Duration is required here: when it is missing or not a number, the
							// entry is dropped. This list also has no snapshot filter and no type
							// label.
							int recording_duration = Integer.valueOf(duration_node.getNodeValue());

							EventRecItem item = new EventRecItem(
									ListEventRecAAO.this, id_node
									.getNodeValue(), date_int,
									recording_duration, date_time_show,
									temps.toString(), recording_time, null);

							recordings.add(item);

						} catch (Exception e) {
						}
					}
					// A zero maximum means no entry was parsed, so the list is cleared instead of
					// a day being shown.
					if (max_date_recording == 0) {
						refreshDisplay();
					} else {
						// The list's adapter holds dayRecordings, so the day is picked out on the
						// main thread.
						final int day = max_date_recording;
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
								showDay(day);
							}
						});
					}
				} catch (Exception ex) {
					Log.e("zzz_listeverec", "e=" + Log.getStackTraceString(ex));
					refreshDisplay();
				}
			}
			return 0;
		}
	};

	public ListEventRecAAO() {
		new DateChangedListener2(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The dialog is dismissed for any result, including a cancelled picker.
		MessageUtil.dismissProgress(progressDialog);

		switch (requestCode) {
		case 1:
			// -1 is Activity.RESULT_OK. Request 1 is the account picker started in onCreate, and
			// authAccount carries the chosen account name.
			if (resultCode == -1) {
				accountName = data.getStringExtra("authAccount");
				Log.d("zzz_listeverec", "userID=" + accountName);
				startDownload(accountName);
			}
			break;

		case 2:
			// Request 2 starts the download again with the account name kept from request 1.
			if (resultCode == -1) {
				startDownload(accountName);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// AppState may have no context yet when this activity is created, so it is initialised
		// here.
		if (AppState.getInstance().appContext == null) {
			AppState.init(this);
		}

		// Hide the status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Keep the screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 1 is Window.FEATURE_NO_TITLE; a window feature must be requested before setContentView.
		requestWindowFeature(1);
		// The layout, the view ids and the strings are all looked up by name through
		// getIdentifier.
		setContentView(getResources().getIdentifier("list_rec", "layout",
				getPackageName()));
		recordedDates.clear();
		pendingDates.clear();

		Button back_btn = (Button) findViewById(getResources().getIdentifier(
				"navBackBtn", "id", getPackageName()));
		back_btn.setOnClickListener(backListener);

		ImageView calendar_btn = (ImageView) findViewById(getResources()
				.getIdentifier("calendarBtn", "id", getPackageName()));
		calendar_btn.setOnClickListener(calendarListener);

		ImageButton del_btn = (ImageButton) findViewById(getResources()
				.getIdentifier("delBtn", "id", getPackageName()));
		// The delete button is hidden, so deleting is not offered on this screen.
		del_btn.setVisibility(View.GONE);

		listView = (ListView) findViewById(getResources().getIdentifier(
				"objListView", "id", getPackageName()));

		listView.setAdapter(new EventRecAdapter(this));
		this.noDataLabel = (TextView) findViewById(getResources().getIdentifier(
				"nodata", "id", getPackageName()));

		adapter = new EventRecLongClickListener(this, (byte) 0);

		camera = AppState.getInstance().getCurrentCamera();
		// Without a current camera only the message is shown; no request, calendar setup or SD
		// card check follows.
		if (camera == null) {
			MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA", 0);
		} else {
			Camera.clearCache();

			Intent temp_intent = getIntent();
			recordType = temp_intent.getIntExtra("type", 0);

			cameraIndex = temp_intent.getIntExtra("cameraIndex", 0);
			AppState.getInstance();
			cloudEnabled = AppState.isCameraReady(cameraIndex);
			offlineMode = temp_intent.getBooleanExtra("isoffline", false);

			TextView title_text = (TextView) findViewById(getResources()
					.getIdentifier("titleLbl", "id", getPackageName()));
			if ((AppState.isReady())
					&& (AppState.getInstance().getModelCode(cameraIndex) != 0)
					&& recordType == 0) {
				cloudSession = new CloudFileList();
			}

			calendarView = (CalendarPickerView) findViewById(getResources()
					.getIdentifier("calendarView", "id", getPackageName()));

			Calendar date1 = Calendar.getInstance();
			// One year back
			date1.add(1, -1);
			Date mindate = date1.getTime();
			Calendar date2 = Calendar.getInstance();
			// Seven days ahead
			date2.add(5, 7);
			Date maxdate = date2.getTime();
			// MULTIPLE mode lets the picker hold more than one selected date; day selections go to
			// DateSelectListener.
			calendarView.init(mindate, maxdate)
					.inMode(CalendarPickerView.SelectionMode.MULTIPLE);
			calendarView.setVisibility(View.VISIBLE);
			calendarView.setOnDateSelectedListener(new DateSelectListener(this));

			switch (recordType) {
			case 0:

				title_text.setText(getString(getResources().getIdentifier("Event_Rec_Playback", "string", getPackageName())));

				// Event list: when AppState is not ready or the model code is 0, the camera list
				// is fetched at once. Otherwise the connection is checked first when online, or a
				// Google account is asked for when offline.
				if (AppState.isReady()) {
					if (AppState.getInstance().getModelCode(cameraIndex) == 0) {
						startCloudSync();
					} else {
						if (!offlineMode) {
							progressDialog = MessageUtil.showProgress(this, progressDialog, getString(getResources().getIdentifier("Proceeding", "string", getPackageName())), true);
							// The connection check runs on its own thread while the progress
							// dialog is up.
							new Thread(new ConnectionCheckTask(this)).start();
						} else {
							// Ask the user to pick a Google account.
							progressDialog = MessageUtil.showProgress(this, progressDialog, getString(getResources().getIdentifier("Proceeding", "string", getPackageName())), true);
							Intent i = MessageUtil.newChooseAccountIntent(
									null,
									null,
									new String[] { "com.google" },
									false,
									null,
									null,
									null,
									null
									);
							// The chosen account comes back to onActivityResult with request code
							// 1.
							startActivityForResult(i, 1);
						}
					}

				} else {
					startCloudSync();
				}
				break;
			case 1:
				title_text.setText(getString(getResources().getIdentifier("cont_Rec_Playback", "string", getPackageName())));

				String temp_show = getString(getResources().getIdentifier("Proceeding", "string", getPackageName()));
				progressDialog = MessageUtil.showProgress(this, progressDialog, temp_show, true);

				RequestCameraTask continous_task = new RequestCameraTask();
				continous_task.setCamera(camera);
				continous_task.begin();
				// The reply arrives in onDownloadContinueRecDateList, which dismisses this dialog.
				continous_task.listContinueRecDates(downloadCallback, cameraIndex, cloudEnabled);
				break;
			}

			// Started for both record types once the first request has been sent.
			new Thread(new SdCardStatusChecker(this)).start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the camera reference; startDownload then reports that no camera is set.
		camera = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores AppState's context if it has none, and registers this activity as the UI
		// context each time it resumes.
		if (AppState.getInstance().appContext == null) {
			AppState.getInstance();
			AppState.init(this);
		}
		AppState.getInstance().setUiContext(this);
	}

	/**
	 * Posts a ClearListTask to the main looper, so it can be called from any thread.
	 */
	final void refreshDisplay() {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new ClearListTask(this));
	}

	private int showDay(int date_int) {
		Log.d("zzz_listeverec", "make_list: date_num=" + date_int);
		// Rebuilt from scratch on each call; a null entry in recordings is skipped.
		dayRecordings.clear();
		for (int i = 0; i < this.recordings.size(); ++i) {
			EventRecItem item = (EventRecItem) this.recordings.get(i);
			if (item == null)
				continue;

			if (item.date == date_int)
				dayRecordings.add(item);

		}

		// The selected date follows the shown day, split the same way as the packed dates in the
		// callbacks.
		selectedYear = date_int / 10000;
		selectedMonth = (date_int % 10000) / 100;
		selectedDay = (date_int % 10000) % 100;

		Handler myHandler = new Handler(Looper.getMainLooper());
		// The list update is posted, not run inline, so it runs on the main looper after
		// dayRecordings is filled.
		myHandler.post(new ListUpdateTask(this));
		return 0;
	}

	private void startCloudSync() {

		// The camera's event list is requested, and its reply goes to onDownloadRecList.
		RequestCameraTask task = new RequestCameraTask();
		task.setCamera(camera);
		task.begin();
		task.listRecordings(downloadCallback, cameraIndex, cloudEnabled);
		// For a non-zero model code, the Drive folders whose title contains cam followed by the
		// camera's dipsId query text are requested too, with task code 1000, up to 1000 per page
		// and ordered by title.
		if ((AppState.isReady())
				&& (AppState.getInstance().getModelCode(cameraIndex) != 0)) {
			Log.v("zzz_listeverec", "getFolderListFromCloud");
			requestAccessToken(
					this.getString(this.getResources().getIdentifier("URL_GOOGLE_APIS", "string", this.getPackageName())) + "/drive/v2/files?fields=items(title%2Cid)%2CnextLink&maxResults=1000&q=(mimeType='application/vnd.google-apps.folder'+and+title+contains+'cam"
							+ CloudFileList.queryText(camera.dipsId) + "')&orderBy=title", 1000);
		}
	}

	private int startDownload(String username) {
		// Returns -1 without a camera and 0 once GoogleAuthThread has started; the outcome of
		// sign-in comes later.
		int result = -1;

		if (camera == null) {
			MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA", 1);
			result = -1;
		} else {
			progressDialog = MessageUtil.showProgress(this, progressDialog,
					getString(
							getResources().getIdentifier("Proceeding",
									"string", getPackageName())), true);

			new GoogleAuthThread(this, username).start();
			result = 0;
		}

		return result;
	}

	private void requestAccessToken(String cameraFilesUrl, int task) {

		// Without a stored refresh token no Google account is bound to this camera
		String childAuthKey = camera.loadSysProps().getProperty(
				"Google.RefreshToken", "");

		// The system property is preferred; the camera's own refresh token is the fallback.
		if (childAuthKey.equals("")) {
			childAuthKey = camera.getRefreshToken();
		}

		// With no token from either source, a long toast is shown and the screen closes.
		if (childAuthKey.equals("")) {
			Toast.makeText(
					this,
					getString(getResources().getIdentifier(
							"Account_Not_Bind", "string", getPackageName())),
					1).show();
			MessageUtil.dismissProgress(progressDialog);
			finish();
			return;
		} else {
			// Prefixes the token so the loader always gets it in the refresh_token= form,
			// whichever source it came from.
			if (!childAuthKey.startsWith("refresh_token=")) {
				childAuthKey = "refresh_token=" + childAuthKey;
			}
			Log.v("zzz_listeverec", "refresh token found");
			// The task code (1000 for the folder list, 1001 for a date's file list) goes to
			// UrlLoadTask with the token and the URL, run on the main looper.
			new Handler(Looper.getMainLooper()).post(new UrlLoadTask(this, task,
					childAuthKey, cameraFilesUrl));
		}
	}

	public static String formatDate(Date d) {
		// A new formatter is made on each call, since SimpleDateFormat instances are not
		// thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

		return format.format(d);
	}

	public static Date toDate(String value) {
		return parseDate(value);
	}

	private static Date parseDate(String value) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Starts as the current time, which is what is returned when value does not parse as
		// yyyyMMdd.
		Date d = new Date();
		try {
			d = format.parse(value);
		} catch (Exception ex) {
			Log.e("zzz_listeverec", "e = " + Log.getStackTraceString(ex));
		}
		return d;
	}

	private static Document parseXml(String res) {
		// Stays null when the builder cannot be made or the text is not well-formed XML, and
		// callers get null then.
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// Refuse DOCTYPE declarations so no external entity is resolved
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// The platform parser does not know this feature
		}
		DocumentBuilder db;
		try {
			db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(res));
			doc = db.parse(is);
		} catch (ParserConfigurationException e) {
			Log.e("Error: ", e.getMessage());
			return doc;
		} catch (SAXException e) {
			Log.e("Error: ", e.getMessage());
			return doc;
		} catch (IOException e) {
			Log.e("Error: ", e.getMessage());
			return doc;
		}

		return doc;
	}

	public static String setNextPageToken(ListEventRecAAO paramListEventRecAAO,
			String paramString) {
		paramListEventRecAAO.nextPageToken = paramString;
		return paramString;
	}

	public static boolean isCanLoadMore(ListEventRecAAO paramListEventRecAAO) {
		return paramListEventRecAAO.canLoadMore;
	}

	public static void loadCloudRecordingsForDate(
			ListEventRecAAO paramListEventRecAAO, String paramString) {
		String str = paramListEventRecAAO.getString(paramListEventRecAAO.getResources().getIdentifier("Proceeding",
				"string", paramListEventRecAAO.getPackageName()));
		paramListEventRecAAO.progressDialog = MessageUtil.showProgress(paramListEventRecAAO, paramListEventRecAAO.progressDialog, str, true);
		Log.v("zzz_listeverec", "getFileListFromCloudWithDate date = " + paramString);
		// The key is the yyyyMMdd string given by the caller.
		String dateId = (String) paramListEventRecAAO.dateFolderIds.get(paramString);

		if (dateId != null) {
			// The date becomes the selected one, so the file list handler shows this day.
			int ymd = Integer.valueOf(paramString).intValue();
			paramListEventRecAAO.selectedYear = ymd / 10000;
			paramListEventRecAAO.selectedMonth = (ymd % 10000) / 100;
			paramListEventRecAAO.selectedDay = ymd % 100;
			// Requests the files inside that date's Drive folder with task code 1001.
			paramListEventRecAAO.requestAccessToken(
					paramListEventRecAAO.getString(paramListEventRecAAO.getResources().getIdentifier("URL_GOOGLE_APIS", "string", paramListEventRecAAO.getPackageName())) + "/drive/v2/files?fields=items(createdDate%2CdownloadUrl%2Cid%2Ckind%2CmimeType%2Ctitle)%2CnextLink&maxResults=1000&q=('"
							+ dateId + "'+in+parents)&orderBy=title", 1001);
		} else {
			// With no folder for that date, the day is built from the recordings already loaded.
			paramListEventRecAAO.showDay(Integer.valueOf(paramString).intValue());
		}
	}

	public static void startCloudSync(ListEventRecAAO paramListEventRecAAO) {
		paramListEventRecAAO.startCloudSync();
	}

	public static void syncSelectedDate(ListEventRecAAO me, int loadtype) {
		int tempDate;
		int tempSDCardDate;
		switch (loadtype) {
		case 0:
			// Load type 0 merges only once a cloud date exists or the cloud half is loaded, and
			// the later packed date wins. For example, selected 7/3/9 packs to 70309 and cloud
			// 7/3/10 to 70310, so the cloud date is selected.
			if (me.cloudYear > 0 || me.cloudLoaded) {
				tempDate = Integer.valueOf(String.format("%04d%02d%02d",
						me.selectedYear, me.selectedMonth, me.selectedDay));
				tempSDCardDate = Integer.valueOf(String.format("%04d%02d%02d",
						me.cloudYear, me.cloudMonth, me.cloudDay));
				Log.v("zzz_listeverec", "last sd = " + tempDate + " cloud = "
						+ tempSDCardDate);
				if (tempSDCardDate > tempDate) {
					me.selectedYear = me.cloudYear;
					me.selectedMonth = me.cloudMonth;
					me.selectedDay = me.cloudDay;
				}
			}
			break;
		case 1:
			// Load type 1 does the same from the cloud side, waiting for a selected date or the
			// local half. Any other load type skips the merge.
			if (me.selectedYear > 0 || me.localLoaded) {
				tempDate = Integer.valueOf(String.format("%04d%02d%02d",
						me.selectedYear, me.selectedMonth, me.selectedDay));
				tempSDCardDate = Integer.valueOf(String.format("%04d%02d%02d",
						me.cloudYear, me.cloudMonth, me.cloudDay));
				Log.v("zzz_listeverec", "last sd = " + tempDate + " cloud = "
						+ tempSDCardDate);
				if (tempSDCardDate > tempDate) {
					me.selectedYear = me.cloudYear;
					me.selectedMonth = me.cloudMonth;
					me.selectedDay = me.cloudDay;
				}
			}
			break;
		}
		Handler handler = new Handler(Looper.getMainLooper());

		// ItemAddTask is posted to the main looper for every load type, whether or not a merge
		// happened.
		handler.post(new ItemAddTask(me));
	}

	public static void markLoadPart(ListEventRecAAO paramListEventRecAAO, int part) {
		switch (part) {
		case 0:
			// Part 0 is the local list and 1 the cloud list; any other value only re-checks. Once
			// both flags are set, every later call refreshes again.
			paramListEventRecAAO.localLoaded = true;
			break;
		case 1:
			paramListEventRecAAO.cloudLoaded = true;
		}
		// Refresh only once both the local and the cloud lists are in
		if ((paramListEventRecAAO.localLoaded) && (paramListEventRecAAO.cloudLoaded)) {
			paramListEventRecAAO.refreshDisplay();
		}
	}

	public static void openRecording(ListEventRecAAO me, EventRecItem record) {
		Intent i = new Intent();

		// Type 1 plays continuous recordings in RTSPPlaybackAAO, and type 0 plays an event file in
		// PlaybackAAO; any other type does nothing.
		switch (me.recordType) {
		case 1:
			String timeList = "";

			// Queue this recording and every later one of the same day
			for (int i1 = 0; i1 < me.dayRecordings.size(); ++i1) {
				EventRecItem tmpElement = (EventRecItem) me.dayRecordings
						.get(i1);
				// Compares start times as numbers, in dayRecordings order. With 080000, 093000 and
				// 120000 in the day and 093000 chosen, the list is 093000,120000.
				if (Integer.valueOf(tmpElement.startTime) >= Integer
						.valueOf(record.startTime)) {
					if (!timeList.equals("")) {
						timeList = timeList + ",";
					}
					timeList = timeList + tmpElement.startTime;
				}
			}
			i.putExtra("cameraIndex", me.cameraIndex);
			i.putExtra("date", String.valueOf(record.date));
			i.putExtra("playList", timeList);
			// The duration extra is that of the chosen recording only, not of the whole play list.
			i.putExtra("duration", Integer.valueOf(record.duration));
			i.setClass(me, RTSPPlaybackAAO.class);
			me.startActivity(i);
			break;
		case 0:
			// A download URL marks a cloud recording; it is cached as recordingId.tmp in
			// Camera.getCacheDir and played from there.
			if ((record.downloadUrl != null)) {
				String localpath = Camera.getCacheDir();
				File localfile = new File(localpath, record.recordingId
						+ ".tmp");
				// When it is not cached yet, the file is downloaded with the access token and
				// ListEventRecHandler gets message 2. This method then returns without starting an
				// activity.
				if (!localfile.exists()) {
					String temp_show = me.getString(me.getResources()
							.getIdentifier("Proceeding", "string",
									me.getPackageName()));
					me.progressDialog = MessageUtil.showProgress(me,
							me.progressDialog, temp_show, true);
					HttpDownloader downloader = new HttpDownloader(0);
					ListEventRecHandler handler = new ListEventRecHandler(me, record);
					downloader.url = record.downloadUrl;
					downloader.setCredentials(me.accessToken, "");
					downloader.messageWhat = 2;
					downloader.handler = handler;
					downloader.download(localfile, true);
					return;
				} else {
					MessageUtil.dismissProgress(me.progressDialog);
					i.putExtra("url", localfile.getPath());
					i.putExtra("filename", record.recordingId);
					i.putExtra("username", me.camera.username);
					i.putExtra("password", me.camera.password);
					i.setClass(me, PlaybackAAO.class);
					me.startActivity(i);
				}
			} else {
				// Without a download URL, the playback URL is built by the camera from the
				// recording id, the camera index and the cloud flag.
				i.putExtra(
						"url",
						me.camera.buildPlayUrl(record.recordingId,
								me.cameraIndex, me.cloudEnabled));
				i.putExtra("filename", record.recordingId);
				i.putExtra("username", me.camera.username);
				i.putExtra("password", me.camera.password);
				i.setClass(me, PlaybackAAO.class);
				me.startActivity(i);
			}

			break;
		}

	}

	public static void updateUi(ListEventRecAAO paramListEventRecAAO) {
		// The toast work is posted to the main looper, so updateUi can be called from any thread.
		new Handler(Looper.getMainLooper()).post(new ToastRunnable(
				paramListEventRecAAO));
	}

	public static String getNextPageToken(
			ListEventRecAAO paramListEventRecAAO) {
		return paramListEventRecAAO.nextPageToken;
	}

	public static boolean setCanLoadMore(ListEventRecAAO paramListEventRecAAO,
			boolean paramBoolean) {
		paramListEventRecAAO.canLoadMore = paramBoolean;
		return paramBoolean;
	}

	public static ArrayList getFolderEntries(
			ListEventRecAAO paramListEventRecAAO) {
		return paramListEventRecAAO.folderEntries;
	}

	public static Handler getUiHandler(ListEventRecAAO paramListEventRecAAO) {
		return paramListEventRecAAO.uiHandler;
	}

	public static int getCameraIndex(ListEventRecAAO paramListEventRecAAO) {
		return paramListEventRecAAO.cameraIndex;
	}

	public static boolean hasRecordingOn(ListEventRecAAO paramListEventRecAAO,
			String paramString) {
		if (paramListEventRecAAO.recordings.size() == 0) {
			return false;
		}

		// Matches the text exactly against the decimal form of each item's date, so the argument
		// must be a plain yyyyMMdd string.
		for (int i = 0; i < paramListEventRecAAO.recordings.size(); i++) {
			if (paramString.equals(String
					.valueOf(((EventRecItem) paramListEventRecAAO.recordings
							.get(i)).date))) {
				return true;
			}
		}
		return false;
	}

	public static Camera getCamera(ListEventRecAAO paramListEventRecAAO) {
		return paramListEventRecAAO.camera;
	}

	public static boolean isCloudEnabled(ListEventRecAAO paramListEventRecAAO) {
		return paramListEventRecAAO.cloudEnabled;
	}

	public static String setAccessToken(ListEventRecAAO paramListEventRecAAO,
			String paramString) {
		paramListEventRecAAO.accessToken = paramString;
		return paramString;
	}

	public static ListView getListView(ListEventRecAAO paramListEventRecAAO) {
		return paramListEventRecAAO.listView;
	}

	public static TextView getNoDataLabel(ListEventRecAAO paramListEventRecAAO) {
		return paramListEventRecAAO.noDataLabel;
	}

	public static int getSelectedYear(ListEventRecAAO paramListEventRecAAO) {
		return paramListEventRecAAO.selectedYear;
	}

	public static int getSelectedMonth(ListEventRecAAO paramListEventRecAAO) {
		return paramListEventRecAAO.selectedMonth;
	}

	public static int getSelectedDay(ListEventRecAAO paramListEventRecAAO) {
		return paramListEventRecAAO.selectedDay;
	}

	public static Document parseResponse(
			ListEventRecAAO paramListEventRecAAO, String paramString) {
		// The activity argument is not used; a parse failure gives null, as in parseXml.
		return parseXml(paramString);
	}

	public static int setCloudYear(ListEventRecAAO me, int year) {
		me.cloudYear = year;
		return year;
	}

	public static int setCloudMonth(ListEventRecAAO me, int month) {
		me.cloudMonth = month;
		return month;
	}

	public static int setCloudDay(ListEventRecAAO me, int day) {
		me.cloudDay = day;
		return day;
	}

	public static int setSelectedYear(ListEventRecAAO me, int year) {
		me.selectedYear = year;
		return year;
	}

	public static int setSelectedMonth(ListEventRecAAO me, int month) {
		me.selectedMonth = month;
		return month;
	}

	public static int setSelectedDay(ListEventRecAAO me, int day) {
		me.selectedDay = day;
		return day;
	}

	public static ProgressDialog getProgressDialog(
			ListEventRecAAO paramListEventRecAAO) {
		return paramListEventRecAAO.progressDialog;
	}

	public static ProgressDialog setProgressDialog(
			ListEventRecAAO paramListEventRecAAO, ProgressDialog paramDialog) {
		paramListEventRecAAO.progressDialog = paramDialog;
		return paramDialog;
	}

	public static ArrayList getRecordings(ListEventRecAAO paramListEventRecAAO) {
		return paramListEventRecAAO.recordings;
	}

	public static ArrayList getContinueDates(
			ListEventRecAAO paramListEventRecAAO) {
		return paramListEventRecAAO.continueDates;
	}

	public static int getFolderState(ListEventRecAAO paramListEventRecAAO) {
		return paramListEventRecAAO.folderState;
	}

	public static int setFolderState(ListEventRecAAO paramListEventRecAAO,
			int state) {
		paramListEventRecAAO.folderState = state;
		return state;
	}

	public static int showDayOf(ListEventRecAAO paramListEventRecAAO,
			int dateInt) {
		return paramListEventRecAAO.showDay(dateInt);
	}

	public static EventRecLongClickListener getItemListener(
			ListEventRecAAO paramListEventRecAAO) {
		return paramListEventRecAAO.adapter;
	}

	public static ArrayList getRecordedDates(ListEventRecAAO paramListEventRecAAO) {
		return paramListEventRecAAO.recordedDates;
	}

	public static ArrayList getPendingDates(ListEventRecAAO paramListEventRecAAO) {
		return paramListEventRecAAO.pendingDates;
	}

	public static CalendarPickerView getCalendarView(ListEventRecAAO paramListEventRecAAO) {
		return paramListEventRecAAO.calendarView;
	}

	public static int getRecordType(ListEventRecAAO paramListEventRecAAO) {
		return paramListEventRecAAO.recordType;
	}

	public static ArrayList getSeenKeys(ListEventRecAAO paramListEventRecAAO) {
		return paramListEventRecAAO.seenKeys;
	}

	public static void downloadRecordingsForDay(
			ListEventRecAAO paramListEventRecAAO, String paramString) {
		String str = paramListEventRecAAO.getString(paramListEventRecAAO.getResources().getIdentifier("Proceeding",
				"string", paramListEventRecAAO.getPackageName()));
		paramListEventRecAAO.progressDialog = MessageUtil.showProgress(
				paramListEventRecAAO, paramListEventRecAAO.progressDialog, str,
				true);
		// The reply arrives in onDownloadContinueRecList, which replaces recordings and shows the
		// newest day in it.
		RequestCameraTask task = new RequestCameraTask();
		task.setCamera(paramListEventRecAAO.camera);
		task.begin();
		task.listContinueRecordings(paramListEventRecAAO.downloadCallback,
				paramString, paramListEventRecAAO.cameraIndex,
				paramListEventRecAAO.cloudEnabled);
	}

	public static String getAccountName(
			ListEventRecAAO paramListEventRecAAO) {
		return paramListEventRecAAO.accountName;
	}

	public static CloudFileList getCloudSession(ListEventRecAAO me) {
		return me.cloudSession;
	}

	public static ArrayList getDayRecordings(ListEventRecAAO me) {
		return me.dayRecordings;
	}

	public static HashMap getDateFolderIds(ListEventRecAAO me) {
		return me.dateFolderIds;
	}

	public static int startDownloadOf(ListEventRecAAO me, String account) {
		return me.startDownload(account);
	}

	public static boolean setSdCardReady(ListEventRecAAO me, boolean ready) {
		me.sdCardReady = ready;
		return ready;
	}

	public static boolean isPlaybackAllowed(ListEventRecAAO me) {
		return me.sdCardReady;
	}

	public static void onPlaybackBlocked(ListEventRecAAO me) {
		// Only posts the ToastRunnable through updateUi.
		updateUi(me);
	}

	/**
	 * The selected date packed as yyyyMMdd; loadCloudRecordingsForDate selects the day it fetches.
	 */
	public static int getNextSearchDate(ListEventRecAAO me) {
		// Packs the three parts: year 1234, month 56 and day 78 give 12345678.
		return me.selectedYear * 10000 + me.selectedMonth * 100 + me.selectedDay;
	}
}
