/*
 * Runs the screen that configures YouTube recording for one camera, with an enable checkbox, a
 * title field and a label for the linked account. onCreate loads the camera and its system
 * properties, fills the widgets from the JSON under "Youtube.settings" and shows the stored
 * "Storelay.userID". An account chosen in the picker (result code 1), or a repeat attempt (code
 * 2), starts CloudAuthThread2. The callback handles the camera's replies: it retries cloud-user
 * lookups, and when a set request fails over a direct connection it pushes the properties through
 * CamChatManager. After a confirmed set or a completed direct-connection push, the settings JSON
 * is written into the camera's saved properties. The static accessors expose private state to the
 * listener and thread classes that receive this activity.
 */
package a.m.angel.android;

import a.m.angel.android.httptask.RequestCameraTask;
import a.m.angel.android.httptask.RequestCameraTask.Callback;

import a.m.fipv.CamChatManager;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Properties;

import org.json.JSONObject;

import unnamed.AccountPickerClickListener;
import unnamed.AppState;
import unnamed.CloudAuthThread2;
import unnamed.FinishActivityClickListener;
import unnamed.MessageUtil;
import unnamed.RequestInfo;
import unnamed.SaveYoutubeSettingsClickListener;
import unnamed.YouTubeBroadcaster;
import unnamed.YoutubeUsernameLabelRefresher;
import unnamed.YoutubeUsernameLabelUpdater;

public class ConfigYoutubeAAO extends Activity {
	AppState session = null;
	Camera camera = null;
	int cameraIndex = 0;
	private String userID = null;
	/**
	 * Its tokenRequestBody is filled in onCreate from "Storelay.authReqStr".
	 */
	private YouTubeBroadcaster authState = new YouTubeBroadcaster();
	private CheckBox cloudRecordCheck = null;
	private TextView cloudUserLabel = null;
	private Button changeAccountButton = null;
	private EditText titleField = null;
	private Button saveButton = null;

	private View.OnClickListener changeAccountListener = new AccountPickerClickListener(
			this);

	private RequestCameraTask.Callback callback = new RequestCameraTask.Callback() {
		// Counts consecutive null replies and is reset to 0 by any non-null reply.
		private int numRetry = 0;

		@Override
		public int onGetCloudUserID(RequestInfo req, String res) {
			if (res == null) {
				// The check uses the value before the increment, so counts 0 through 9 retry and
				// the 11th null in a row gives up. The counter then stays above 10 until a
				// non-null reply resets it.
				if (numRetry++ >= 10) {
					MessageUtil.showMessage("TEXT_NET_FAILURE_PLS_TRY_AGAIN",
							Toast.LENGTH_LONG);
					return -1;
				}
				if (getCamera(ConfigYoutubeAAO.this) == null)
					return -1;
				getCamera(ConfigYoutubeAAO.this).getRequestTask()
						.getCloudUserID(this);
				return -1;
			} else {
				numRetry = 0;
				// Takes the text after the first '=': "user=abc" yields "abc". A reply with no '='
				// leaves the label unchanged.
				int idx = res.indexOf('=');
				if (idx >= 0) {
					String user = res.substring(idx + 1);
					// The label change is posted to the main looper so that the widget is updated
					// on the UI thread.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new YoutubeUsernameLabelRefresher(
							ConfigYoutubeAAO.this, user));
				}
			}

			return 0;
		}

		@Override
		public int onSetYoutubeSettings(RequestInfo req, String res) {
			if (res == null || !res.contains("OK")) {
				// The property push through the chat manager happens only when the slot's
				// directConn is 1; any other value reports failure.
				if (session.getSlot(cameraIndex).directConn == 1) {
					CamChatManager ccm = session.getChatManager();
					if (ccm != null) {
						String key = "Youtube.settings";
						JSONObject settings = getSettingsJson(ConfigYoutubeAAO.this);
						if (settings == null) {
							MessageUtil.showMessage("TEXT_PLEASE_CHECK_SETTINGS",
									Toast.LENGTH_LONG);
							return 0;
						}
						// Prefixes each double quote with a backslash, so {"title":"x"} is sent as
						// {\"title\":\"x\"}.
						String json = settings.toString().replaceAll("\"",
								"\\\\\"");
						ccm.setSystemProperty(cameraIndex, key, json);
						if (camera != null) {
							// A fresh, unescaped copy is the one stored locally.
							settings = buildSettingsJson();
							if (settings != null) {
								Properties props = camera.loadSysProps();
								props.setProperty(key, settings.toString());
								camera.saveSysProps();
							}
						}

						MessageUtil.showText("OK", Toast.LENGTH_LONG);
					}
				} else {
					MessageUtil.showMessage("TEXT_ERR_FAILED", Toast.LENGTH_LONG);
				}
			} else {
				if (camera != null) {
					JSONObject settings = buildSettingsJson();
					if (settings != null) {
						Properties props = camera.loadSysProps();
						props.setProperty("Youtube.settings", settings.toString());
						camera.saveSysProps();
					}
				}
				MessageUtil.showText("OK", Toast.LENGTH_LONG);
			}

			return 0;
		}
	
		@Override
		public int onSetCloudUserID(RequestInfo req, String res) {
			if (res == null || !res.contains("OK")) {
				if (session.getSlot(cameraIndex).directConn == 1) {
					CamChatManager ccm = session.getChatManager();
					if (ccm != null) {
						// Sends the user id, and the auth request string when the saved properties
						// have one, as separate system properties.
						Properties props = getCamera(ConfigYoutubeAAO.this)
								.loadSysProps();

						// set user id
						String key = "Storelay.userID";
						ccm.setSystemProperty(cameraIndex, key,
								getUserID(ConfigYoutubeAAO.this));

						// set authentication request string
						key = "Storelay.authReqStr";
						String req_str = props.getProperty(key);
						if (req_str != null) {
							ccm.setSystemProperty(cameraIndex, key, req_str);
						}
						
						if (camera != null) {
							JSONObject settings = buildSettingsJson();
							if (settings != null) {
								props = camera.loadSysProps();
								props.setProperty("Youtube.settings", settings.toString());
								camera.saveSysProps();
							}
						}

						MessageUtil.showText("OK", Toast.LENGTH_LONG);
					}
				} else {
					MessageUtil.showMessage("TEXT_ERR_FAILED", Toast.LENGTH_LONG);
				}
			} else {
				if (camera != null) {
					JSONObject settings = buildSettingsJson();
					if (settings != null) {
						Properties props = camera.loadSysProps();
						props.setProperty("Youtube.settings", settings.toString());
						camera.saveSysProps();
					}
				}

				MessageUtil.showText("OK", Toast.LENGTH_LONG);
			}

			return 0;
		}
	};

	private View.OnClickListener saveListener = new SaveYoutubeSettingsClickListener(
			this);

	private View.OnClickListener backListener = new FinishActivityClickListener(
			this);

	public static int authenticate(ConfigYoutubeAAO cfg, String userID) {
		return cfg.startAuth(userID);
	}

	/**
	 * Needs a loaded camera. Authentication runs on a new CloudAuthThread2, and 0 means only that
	 * the thread was started.
	 */
	private int startAuth(String userID) {
		if (camera == null) {
			MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA", Toast.LENGTH_LONG);
			return -1;
		}

		Thread th = new CloudAuthThread2(this, userID);
		th.start();
		return 0;
	}

	/**
	 * Returns -1 when props is null or empty or has no settings text. Otherwise it returns 0 after
	 * setting both widgets. A parse failure leaves enabled at 0, which unchecks the box, and a
	 * missing title leaves the field empty; with settings null, getString throws and is caught.
	 * For example, {"enabled":1,"title":"Front"} checks the box and sets "Front", because
	 * getString turns 1 into "1".
	 */
	private int applySettings(Properties props) {
		int err = -1;

		if (props == null || props.size() <= 0)
			return err;

		String key = "Youtube.settings";
		String data = props.getProperty(key);
		if (MessageUtil.isEmpty(data))
			return err;

		JSONObject settings = null;
		int enabled = 0;
		try {
			settings = new JSONObject(data);
			key = "enabled";
			enabled = Integer.parseInt(settings.getString(key));
		} catch (Exception e) {
		}
		if (enabled == 1)
			cloudRecordCheck.setChecked(true);
		else
			cloudRecordCheck.setChecked(false);

		String title = "";
		try {
			key = "title";
			title = settings.getString(key);
		} catch (Exception e) {
		}
		titleField.setText(title);
		err = 0;
		
		return err;
	}

	public static Callback getCallback(ConfigYoutubeAAO cfg) {
		return cfg.callback;
	}

	/**
	 * Builds {"enabled":1 or 0,"title":text} from the widgets, or returns null if a put throws.
	 */
	final JSONObject buildSettingsJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("enabled", cloudRecordCheck.isChecked() ? 1 : 0);
			json.put("title", titleField.getText().toString());
		} catch (Exception e) {
			json = null;
		}

		return json;
	}

	public static int setUserLabel(ConfigYoutubeAAO cfg, String label) {
		return cfg.updateUserLabel(label);
	}

	/**
	 * Posts the label update to the main looper, so it can be called from any thread.
	 */
	private int updateUserLabel(String label) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new YoutubeUsernameLabelUpdater(this, label));
		return 0;
	}

	public static String getUserID(ConfigYoutubeAAO cfg) {
		return cfg.userID;
	}

	public static Camera getCamera(ConfigYoutubeAAO cfg) {
		return cfg.camera;
	}

	public static TextView getCloudUserLabel(ConfigYoutubeAAO cfg) {
		return cfg.cloudUserLabel;
	}

	public static JSONObject getSettingsJson(ConfigYoutubeAAO cfg) {
		return cfg.buildSettingsJson();
	}

	public static EditText getTitleField(ConfigYoutubeAAO cfg) {
		return cfg.titleField;
	}

	public static YouTubeBroadcaster getAuthState(ConfigYoutubeAAO cfg) {
		return cfg.authState;
	}

	/**
	 * Code 1 takes the chosen account name as userID before authenticating; code 2 authenticates
	 * again with the userID already held.
	 */
	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		switch (reqCode) {
		case 1:
			if (resCode == Activity.RESULT_OK) {
				userID = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
				Log.d("zzz", "userID=" + userID);
				startAuth(userID);
			}
			break;
		case 2:
			if (resCode == Activity.RESULT_OK) {
				startAuth(userID);
			}

			break;
		default:
		}
	}

	/**
	 * Each failed check shows the same toast and returns before the widgets are looked up, so they
	 * stay null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		session = AppState.getInstance();
		if (session.appContext == null)
			AppState.init(this);
		AppState.getInstance().setUiContext(this);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResources().getIdentifier("cfg_youtube", "layout",
				getPackageName()));

		Button navFrame = (Button) findViewById(getResources().getIdentifier(
				"navBackBtn", "id", getPackageName()));
		navFrame.setOnClickListener(this.backListener);

		Intent intent = getIntent();
		if (intent == null) {
			MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA", Toast.LENGTH_LONG);
			return;
		}

		int cameraID = intent.getIntExtra("cameraNID", -1);
		if (cameraID < 0) {
			MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA", Toast.LENGTH_LONG);
			return;
		}
		cameraIndex = intent.getIntExtra("cameraIndex", -1);
		if (cameraIndex < 0) {
			MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA", Toast.LENGTH_LONG);
			return;
		}

		camera = Camera.loadById(cameraID);
		if (camera == null) {
			MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA", Toast.LENGTH_LONG);
			return;
		}
		Properties props = camera.loadSysProps();
		if (props == null) {
			MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA", Toast.LENGTH_LONG);
			Log.e("zzz", "cfg_cld_rec: ERR: null sys_props");
			return;
		}

		cloudRecordCheck = (CheckBox) findViewById(getResources()
				.getIdentifier("cloudRecChk", "id", getPackageName()));
		cloudUserLabel = (TextView) findViewById(getResources().getIdentifier(
				"cloudUserLbl", "id", getPackageName()));
		// This local shadows the field. The field is set only by the account picker result.
		String userID = props.getProperty("Storelay.userID");
		if (!MessageUtil.isEmpty(userID))
			updateUserLabel(userID);

		changeAccountButton = (Button) findViewById(getResources()
				.getIdentifier("chgCloudAccBtn", "id", getPackageName()));
		changeAccountButton.setOnClickListener(this.changeAccountListener);

		titleField = (EditText) findViewById(getResources().getIdentifier(
				"titleTxt", "id", getPackageName()));

		saveButton = (Button) findViewById(getResources().getIdentifier(
				"saveBtn", "id", getPackageName()));
		saveButton.setOnClickListener(this.saveListener);

		// Runs after the checkbox and title field are found, because it writes to both.
		applySettings(props);

		// Falls back to an empty string when no auth request string is saved.
		authState.tokenRequestBody = props.getProperty("Storelay.authReqStr", "");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (camera != null) {
			camera.releaseRequestTask();
		}
		camera = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-initialises AppState when its application context is null; unlike onCreate, this does
		// not reset the UI context.
		if (session.appContext == null)
			AppState.init(this);
	}
}
