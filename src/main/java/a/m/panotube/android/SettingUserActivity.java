/*
 * Runs the camera password change screen. It loads the camera record by the NID from the launching
 * intent and checks the typed current password against the stored one. The new password must match
 * its confirmation and pass local format rules, and only then does it show a progress dialog and
 * start a UserPasswordRunnable on a new thread. The runnable gets this activity and, through the
 * static accessors, its camera, remote flag, camera index, new-password field and progress dialog.
 * A checkbox switches all three password fields between masked and plain text.
 */
package a.m.panotube.android;

import a.m.angel.android.Camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AppState;
import unnamed.HttpCgiTask;
import unnamed.SettingPasswordHandler;
import unnamed.UserFlingListener;
import unnamed.UserPasswordRunnable;

public class SettingUserActivity extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener{ 
	private CheckBox showPasswordCheckBox;
	private EditText currentPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	private TextView titleText;
	private Button okButton;
	private Button cancelButton;
	private ProgressDialog progressDialog;
	private GestureDetector gestureDetector;
    
	private int cameraNid = 0;
	private int cameraIndex = 0;
	private String cameraName = "";
	/**
	 * Created at construction; onPause cancels it, swallowing any exception.
	 */
	private HttpCgiTask configTask = new HttpCgiTask(0);
	private Camera camera;
	private boolean isRemote;

	/**
	 * Sets a placeholder Camera and a false remote flag; onCreate replaces both.
	 */
	public SettingUserActivity() {
		new SettingPasswordHandler(this);
		camera = new Camera();
		isRemote = false;
	}

	/**
	 * Static accessors let the password runnable, which receives this activity, read its private
	 * state.
	 */
	public static Camera getCamera(SettingUserActivity p) {
		return p.camera;
	}

	public static boolean isRemoteCamera(SettingUserActivity p) {
		return p.isRemote;
	}

	public static int getCameraIndex(SettingUserActivity p) {
		return p.cameraIndex;
	}

	public static EditText getNewPasswordEdit(SettingUserActivity p) {
		return p.newPasswordEdit;
	}

	public static ProgressDialog getProgressDialog(SettingUserActivity p) {
		return p.progressDialog;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
        cameraName = intent.getStringExtra("camname");
		cameraNid = intent.getIntExtra("cameraNID", 1);
		cameraIndex = intent.getIntExtra("cameraIndex", 0);        
        int groupNID = intent.getIntExtra("groupNID", 1);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // True when AppState reports the camera at cameraIndex as ready.
        this.isRemote = (AppState.getInstance().isCameraReady(cameraIndex));
        this.setContentView(getResources().getIdentifier("settinguser", "layout", getPackageName()));        
        Camera.startSync();
        camera = Camera.loadById(cameraNid);
        currentPasswordEdit = (EditText)findViewById(getResources().getIdentifier("currPwdTxt", "id", getPackageName()));
        newPasswordEdit = (EditText)findViewById(getResources().getIdentifier("newPwdTxt", "id", getPackageName()));
        confirmPasswordEdit = (EditText)findViewById(getResources().getIdentifier("confirmNewPwdTxt", "id", getPackageName()));
        showPasswordCheckBox = (CheckBox)findViewById(getResources().getIdentifier("cbox_show_pwd", "id", getPackageName()));
		okButton = (Button)findViewById(getResources().getIdentifier("user_ok", "id", getPackageName()));    
		cancelButton = (Button)findViewById(getResources().getIdentifier("user_cancel", "id", getPackageName()));
		titleText = (TextView)findViewById(getResources().getIdentifier("tv_camera_setting", "id", getPackageName()));
		RelativeLayout relativeLayout = (RelativeLayout)findViewById(getResources().getIdentifier("top", "id", getPackageName()));
		// Tile the background of the top bar.
		BitmapDrawable pic = new BitmapDrawable(BitmapFactory.decodeResource(this.getResources(), getResources().getIdentifier("top_bg", "drawable", getPackageName())));
		pic.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		pic.setDither(true);
		relativeLayout.setBackgroundDrawable(pic);

		showPasswordCheckBox.setOnCheckedChangeListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// Title is the camera name from the intent, two spaces, then the localized settings label;
		// a missing extra shows "null".
		titleText.setText(cameraName + "  " + getResources().getString(getResources().getIdentifier("setting_user", "string", getPackageName())));
		// Gestures go to UserFlingListener, not to this activity's own gesture methods.
		this.gestureDetector = new GestureDetector(new UserFlingListener(this));	
	}

	/**
	 * Every touch reaches the detector first, and normal dispatch still runs.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {  
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Dismisses the progress dialog, if showing, before the activity goes away.
	 */
	protected void onDestroy() {
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	/**
	 * Cancels the request task, then sets the slide-out animation before pausing.
	 */
	@Override protected void onPause() {
		try {
			this.configTask.cancel();
		} catch (Exception e) {
		}
		overridePendingTransition(getResources().getIdentifier("in_from_left", "anim", getPackageName()),
                getResources().getIdentifier("out_to_right", "anim", getPackageName()));
		super.onPause();
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) { 
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * All three fields switch together: checked shows plain text and unchecked masks with dots.
	 */
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {  
			this.currentPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			this.newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			this.confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {  
			this.currentPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			this.newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			this.confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

	public void overridePendingTransition (int enterAnim, int exitAnim) {
		super.overridePendingTransition(enterAnim, exitAnim);
	}

	/**
	 * Each failed check shows a toast and returns to the form; only a fully valid entry starts the
	 * background thread.
	 */
	public void onClick(View view) {
		Thread t;

		if (view.getId() == getResources().getIdentifier("user_cancel", "id", getPackageName()))
			finish();
		else if (view.getId() == getResources().getIdentifier("user_ok", "id", getPackageName())) {
			try {
				boolean valid = true;
				
				// If the stored password is null, equals throws and the outer catch only logs it.
				String password = this.camera.password;
				String currentPassword = this.currentPasswordEdit.getText().toString();
				// Exact, case-sensitive comparison, e.g. "Admin" does not match "admin".
				if (!password.equals(currentPassword)) {
					Toast.makeText(
							this, getString(getResources().getIdentifier("TEXT_CURRENT_PASSWORD_IS_INCORRECT", "string", getPackageName())),
							Toast.LENGTH_SHORT).show(); 
				}
				
				else if	(!this.newPasswordEdit.getText().toString().equals(this.confirmPasswordEdit.getText().toString())) {
					Toast.makeText(
							this, getString(getResources().getIdentifier("TEXT_NEW_PASSWORDS_ARE_MISMATCHED", "string", getPackageName())),
							Toast.LENGTH_SHORT).show();
				}
				else {
					// The two entries are already known to be equal here, so checking the new one
					// is enough.
					String newPassword = this.newPasswordEdit.getText().toString();
					// The space check comes first; e.g. "ab cdef" fails even though its length is
					// valid.
					if(newPassword.indexOf(" ") != -1) {
						Log.v("sam_pwd","pwd has space");
						valid = false;
					} else if (newPassword.length() > 13 || newPassword.length() < 5) {
						Log.v("sam_pwd","pwd wrong size");
						valid = false;
					}
        	
					if(!valid) {
						Toast.makeText(this, getString(getResources().getIdentifier("TEXT_NEW_PASSWORDS_NOT_VALID", "string", getPackageName())),
							Toast.LENGTH_SHORT).show();
					} else {
						// The dialog stays up while the runnable works; the runnable can reach it
						// through getProgressDialog.
						this.progressDialog = new ProgressDialog(this);
						this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						this.progressDialog.setMessage(getString(getResources().getIdentifier("Proceeding", "string", getPackageName())));
						this.progressDialog.show();

						// The password change runs off the UI thread so the click handler returns
						// at once.
						t = (Thread)new Thread(new UserPasswordRunnable(this));
						t.start();
					}
				}
			} catch (Exception e) { 
				// Any exception in validation or setup is logged with its stack trace and
				// otherwise ignored.
				Log.e("zzz", Log.getStackTraceString(e));
			}
		}
	}

   
}
