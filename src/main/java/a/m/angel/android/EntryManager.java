/*
 * Startup screen that initializes shared app state, creates storage folders, passes the package
 * signature to a native check and calls startServer, then either shows a licence agreement or
 * moves on. ConnectionConfig.channelIndex decides the path: 0 shows the eula.jet text and waits
 * for OK, and any other value starts StartupRunnable and forwards to the next screen at once.
 * Accepting on the first run creates the default group, records the user id, sets channelIndex to
 * 1 and saves, so later launches take the forward path. A failed AppState.init diverts to
 * NoticeSysErrorAAO instead.
 */
package a.m.angel.android;

import a.m.panotube.android.MainmenuActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import unnamed.AppState;
import unnamed.CameraGroup;
import unnamed.ConfirmMessage;
import unnamed.ConnectionConfig;
import unnamed.DeviceRegisterTask;
import unnamed.IntentOwner;
import unnamed.MessageUtil;
import unnamed.PlayServicesUtil;
import unnamed.StartupRunnable;

public class EntryManager extends Activity implements View.OnClickListener {

	static {
		// The native methods below need library "angel" loaded, so it is loaded when the class
		// initializes, before any call.
		System.loadLibrary("angel");
	}

	public static native void setAppSignature(String string);

	public static native int checkAppSignature(String string);

	private Context context = null;

	public static Context getContext(EntryManager aaobj) {
		return aaobj.context;
	}

	private String senderId = null;
	public static String getSenderId(EntryManager aaobj) {
		return aaobj.senderId;
	}

	private TextView eulaText = null;
	private CheckBox eulaCheck = null;
	private Button okButton = null;
	private Button cancelButton = null;
	private ConfirmMessage sysError = null;
	/**
	 * Starts true, but onCreate sets it to false before the buttons get listeners, so both
	 * navigation choices take the MainmenuActivity branch.
	 */
	private boolean showManageGroup = true;
	private ConnectionConfig appState = null;
	public static ConnectionConfig getAppState(EntryManager aaobj) {
		return aaobj.appState;
	}

	public String storageRoot = null;
	/**
	 * Stays null when the availability check returns a non-zero code.
	 */
	public IntentOwner playServicesHelper;

	@Override
	public void onClick(View v) {

		if (v == this.okButton) {
			// OK with the box unticked closes the screen, the same as Cancel.
			if (this.eulaCheck.isChecked() == false) {
				this.finish();
			} else {
				// channelIndex 0 marks the first run. The default group, user id and channelIndex
				// 1 are saved before registration starts, so a later launch does not repeat this
				// setup.
				if (appState.channelIndex == 0) {
					CameraGroup group = new CameraGroup();
					group.type = 1;
					group.name = "GroupDefault";
					CameraGroup.addGroup(group);
					appState.userUid = ConnectionConfig.getMacUid();
					appState.channelIndex = 1;
					appState.saveConfig();
					new DeviceRegisterTask(EntryManager.this)
							.execute(null, null, null);
				}

				// Sync starts on every accepted OK, first run or not.
				Camera.startSync();

				Intent intent = new Intent();
				if (this.showManageGroup) {
					intent.setClass(EntryManager.this, ManageGroupAAO.class);
					intent.putExtra("mode", 0);
					intent.putExtra("groupNID", 1);
					// This later setClass replaces ManageGroupAAO, so this branch would open
					// EditCameraAAO.
					intent.setClass(EntryManager.this, EditCameraAAO.class);
				} else {
					intent.setClass(EntryManager.this, MainmenuActivity.class);
				}
				startActivity(intent);
				this.finish();
			}
		} else if (v == this.cancelButton) {
			this.finish();
		}

		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Extras are only logged here; nothing from them drives startup.
		Bundle extra = getIntent().getExtras();
		if (null != extra) {
			if (extra.isEmpty()) {
				Log.v("jim", "oncreate intent null");
			} else {
				String value = extra.getString("message");
				Log.v("jim", "oncreate JSONString = " + value);
			}
		} else {
			Log.v("jim", "oncreate extras null");
		}

		// A non-zero init result stops startup. -10000 gets the no-external-storage text formatted
		// with the OK label as its argument, and any other code gets the generic text. The message
		// travels in the "ucdpo" extra, and this activity finishes.
		int result = AppState.init(this);
		if (result != 0) {
			this.sysError = new ConfirmMessage();
			switch (result) {
			case -10000:
				this.sysError.message = this.getString(this.getResources()
						.getIdentifier("TEXT_SYS_ERR_NO_EXTERNAL_STORAGE",
								"string", this.getPackageName()), this
						.getString(this.getResources().getIdentifier("OK",
								"string", this.getPackageName())));
				break;
			default:
				this.sysError.message = this.getString(this.getResources()
						.getIdentifier("TEXT_SYS_ERR_UNKNOWN", "string",
								this.getPackageName()));
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("ucdpo", this.sysError);
			intent.setClass(EntryManager.this, NoticeSysErrorAAO.class);
			startActivity(intent);
			this.finish();
			return;
		}

		this.appState = ConnectionConfig.getInstance();
		this.context = this.getApplicationContext();
		AppState.appName(this);
		this.showManageGroup = false;
		this.senderId = this.getString(this.getResources().getIdentifier(
				"SENDER_ID_PanoTube", "string", this.getPackageName()));

		this.setContentView(this.getResources().getIdentifier("main", "layout",
				this.getPackageName()));

		// mkdir makes only one level, so download, then download/chunk, then ch1..ch4 must be
		// created in this order.
		File download = new File(Environment.getExternalStorageDirectory(),
				"download");
		if (!download.exists()) {
			download.mkdir();
		}

		File chunkFolder = new File(Environment.getExternalStorageDirectory(),
				"download/chunk");
		if (!chunkFolder.exists()) {
			chunkFolder.mkdir();
		}

		// i runs 1..4, giving folders ch1 through ch4.
		for (int i = 1; i < 5; i++) {
			chunkFolder = new File(Environment.getExternalStorageDirectory(),
					"download/chunk/ch" + String.valueOf(i));
			if (!chunkFolder.exists()) {
				chunkFolder.mkdir();
			}
		}

		try {
			// The first signing certificate is handed to native code. A non-zero native check
			// result only logs an error, and any exception in this block is swallowed, so startup
			// continues either way.
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(),
					android.content.pm.PackageManager.GET_SIGNATURES);
			String sig = pInfo.signatures[0].toCharsString();

			EntryManager.setAppSignature(sig);

			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(sig.getBytes("ISO-8859-1"));
			byte[] hash = digest.digest();
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < hash.length; i++)
				hex.append(Integer.toHexString((hash[i] & 0xFF) | 0x100)
						.substring(1, 3));

			if (EntryManager.checkAppSignature("b27e98916b95cd648f6dfd91fed25cdb") != 0) {
				Log.e("zzz", "INVALID APP SIGNATURE!!!");
			}
		} catch (Exception e) {
		}

		AppState instance = AppState.getInstance();
		instance.startServer(ConnectionConfig.getInstance().userUid);

		this.eulaText = (TextView) findViewById(this.getResources()
				.getIdentifier("eulaText", "id", this.getPackageName()));
		this.eulaCheck = (CheckBox) findViewById(this.getResources()
				.getIdentifier("eulaCheck", "id", this.getPackageName()));
		this.okButton = (Button) findViewById(this.getResources().getIdentifier(
				"okButton", "id", this.getPackageName()));
		this.okButton.setOnClickListener(this);
		this.cancelButton = (Button) findViewById(this.getResources()
				.getIdentifier("cancelButton", "id", this.getPackageName()));
		this.cancelButton.setOnClickListener(this);

        ConnectionConfig config = ConnectionConfig.getInstance();
        this.storageRoot = config.cloudUser;

		int checkGooglePlayServicesvailable = PlayServicesUtil.checkAvailability(this);
		boolean available = false;

		Log.e("isGooglePlayServicesAvailable", "resultCode="
				+ checkGooglePlayServicesvailable);

		// A result of 0 means the services are available; any other code is logged and leaves
		// playServicesHelper null.
		if (checkGooglePlayServicesvailable != 0) {
			Log.e("isGooglePlayServicesAvailable", "resultCode="
					+ checkGooglePlayServicesvailable);
			available = false;
		} else {
			available = true;
		}

		if (available) {
			playServicesHelper = IntentOwner.getInstance(this);
		} else {
			Log.i("zzz", "No valid Google Play Services APK found.");
		}

        // First run: the EULA asset is read whole into a buffer sized by its descriptor length. If
        // opening fails, the stream stays null and the text view is left unchanged.
        if (config.channelIndex == 0) {
            byte[] buffer;
            FileInputStream inputStream = null;
            try {
                AssetManager assetManager = this.getAssets();
                AssetFileDescriptor fileDescriptor = assetManager.openFd("eula.jet");
                inputStream = fileDescriptor.createInputStream();
                buffer = new byte[(int)fileDescriptor.getLength()];
            } catch (Exception e) {
                inputStream = null;
                buffer = new byte[0];
            }
            if (inputStream != null) {
                MessageUtil.readFully(inputStream, buffer.length, buffer);
                this.eulaText.setText(new String(buffer, 0, buffer.length));
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            // Deletes icon.jpg in folders c0 through c19 under cameraDir; a failure on one folder
            // is ignored and the loop moves on.
            for (int i = 0; i < 20; i++) {
                try {
                    String path;
                    path = ConnectionConfig.cameraDir;
                    path += "/";
                    path += "c" + i;
                    path += "/";
                    path += "icon.jpg";
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                }
            }
        } else {
            // Returning user: startup work runs on its own thread while this activity picks the
            // next screen and finishes.
            Thread thread = new Thread(new StartupRunnable(EntryManager.this));
            thread.start();

            Intent intent = new Intent();
            if (this.showManageGroup) {
                intent.setClass(EntryManager.this, ManageGroupAAO.class);
                // With no cameras it opens EditCameraAAO; otherwise it deletes each camera's
                // system-properties file and opens LiveViewAAO with viewer layout 4.
                if (Camera.getCameraCount() <= 0) {
                    intent.putExtra("mode", 0);
                    intent.putExtra("groupNID", 1);
                    intent.setClass(EntryManager.this, EditCameraAAO.class);
                } else {
                    int groupCount = CameraGroup.getGroupCount();
                    for (int i = 0; i < groupCount; i++) {
                        CameraGroup group = CameraGroup.getGroupAt(i);
                        int cameraCount = group.getCameraCount();
                        for (int j = 0; j < cameraCount; j++) {
                            Camera camera = group.getCamera(j);
                            if (camera != null) {
                                File file = new File(
                                        camera.getSysPropsFilePath());
                                file.delete();
                            }
                        }
                    }
                    intent.putExtra("groupNID", 1);
                    intent.putExtra("groupOrder", 0);
                    intent.putExtra("viewerLayout", 4);
                    intent.setClass(EntryManager.this, LiveViewAAO.class);
                }
            } else {
                intent.setClass(EntryManager.this, MainmenuActivity.class);
            }

            // A stored "lastgroup" value replaces groupNID and must be a decimal integer, or
            // Integer.valueOf throws NumberFormatException. An empty value only commits.
            MessageUtil msgUtil = new MessageUtil();
            String readMsg = msgUtil.readValue(appState.appName, "lastgroup");
            if (!readMsg.equals("")) {
                intent.putExtra("groupNID", Integer.valueOf(readMsg));
            }else{
                msgUtil.commit(appState.appName);
            }

            // Resets "lastnotifygroup" to "-1" and commits on every forward launch, before the
            // next screen starts.
            msgUtil.writeValue(appState.appName, "lastnotifygroup", "-1");
            msgUtil.commit(appState.appName);

            startActivity(intent);
            this.finish();
        }
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		Bundle extra = intent.getExtras();
		if (null != extra) {
			if (extra.isEmpty()) {
				Log.v("jim", "oncreate intent null");
			} else {
				String value = extra.getString("message");
				Log.v("jim", "oncreate JSONString = " + value);
			}

		} else {
			Log.v("jim", "oncreate extras null");
		}

	}

}
