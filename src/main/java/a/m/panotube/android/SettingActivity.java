/*
 * Shows a camera's settings menu: a list of setting entries that open sub-screens, and a second
 * list that offers edit and delete for the camera. onCreate reads the camera identity from intent
 * extras, loads the camera and binds the views. It then shows a progress dialog, posts
 * SettingDismissTask to run two seconds later and starts WifiInfoFetchTask2 on a background
 * thread. onCreate does not fill the lists: populateLists builds them from the hasWifi flag and
 * the camera's AppState slot, and it needs the views that onCreate binds. The back key and the
 * back button both close the screen with a slide transition.
 */
package a.m.panotube.android;

import a.m.angel.android.Camera;
import a.m.angel.android.ImageSettingAAO;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppState;
import unnamed.CameraState;
import unnamed.DeleteCameraConfirmListener;
import unnamed.SettingCancelListener2;
import unnamed.SettingDismissListener2;
import unnamed.SettingDismissTask;
import unnamed.SettingItemClickListener;
import unnamed.SettingListAdapter;
import unnamed.SettingSwipeListener;
import unnamed.WifiInfoFetchTask2;

public class SettingActivity extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener,
        AdapterView.OnItemClickListener {
  private ListView settingListView = null;
  private GestureDetector gestureDetector;
  /**
   * Private and never reassigned in this class, so every check against 2 here passes.
   */
  private int settingMode = 2;//SETTING
  /**
   * Stored under the key "temp" in pendingState whenever the screen is left by back.
   */
  private String tempValue="temp";
  private DeleteCameraConfirmListener cameraInfo = null;
  private Camera camera = new Camera();
  private int groupNid = 1;
  private int cameraNid = 0;
  private int cameraIndex = 0;
  private String cameraName = "";
  private Button backButton;
  private TextView settingLabel;
  private TextView cameraSettingTitle;
  /**
   * Set through setWifiSupported; when it is true, populateLists adds the setting_wifi entry as
   * the last item, at position 6.
   */
  private boolean hasWifi = false;
  private ListView cameraListView = null;
  private List cameraOptions;
  private List settingItems;
  private ProgressDialog progressDialog = null;
  private Bundle pendingState = new Bundle();
  public SettingActivity() {
    new Intent();
  }

  // Accessors used by the helper tasks and listeners.
  public static ProgressDialog getProgressDialog(SettingActivity a) {
    return a.progressDialog;
  }

  public static DeleteCameraConfirmListener setCameraInfo(SettingActivity a, DeleteCameraConfirmListener cameraInfo) {
    a.cameraInfo = cameraInfo;
    return cameraInfo;
  }

  public static boolean setWifiSupported(SettingActivity a, boolean hasWifi) {
    a.hasWifi = hasWifi;
    return hasWifi;
  }

  public static Camera getCamera(SettingActivity a) {
    return a.camera;
  }

  public static int getCameraNid(SettingActivity a) {
    return a.cameraNid;
  }

  public static int getGroupNid(SettingActivity a) {
    return a.groupNid;
  }

  public static DeleteCameraConfirmListener getCameraInfo(SettingActivity a) {
    return a.cameraInfo;
  }

    /**
     * Only backButton registers this listener in this class, so every click here stores tempValue
     * and leaves the screen.
     */
    public void onClick(View v)
    {
      this.pendingState.putString("temp", this.tempValue);
      this.exitWithTransition();
    }
  /**
   * Builds new lists on each call and replaces the old ones. The order of settingItems must match
   * the position cases in onItemClick (0 user through 6 wifi); inserting an item shifts which
   * screen each row opens.
   */
  public static void populateLists(SettingActivity a) {
    a.cameraOptions = new ArrayList();
    a.settingItems = new ArrayList();
    Resources res = a.getResources();
    a.cameraOptions.add(res.getString(a.getResources().getIdentifier("edit_camera", "string", a.getPackageName())));
    a.cameraOptions.add(res.getString(a.getResources().getIdentifier("delete_camera", "string", a.getPackageName())));
    if (a.settingMode == 2) {
      a.settingItems.add(res.getString(a.getResources().getIdentifier("setting_user", "string", a.getPackageName())));
      a.settingItems.add(res.getString(a.getResources().getIdentifier("setting_sdcard", "string", a.getPackageName())));
      a.settingItems.add(res.getString(a.getResources().getIdentifier("Camera_Image", "string", a.getPackageName())));
      a.settingItems.add(res.getString(a.getResources().getIdentifier("firmware_setting", "string", a.getPackageName())));
      a.settingItems.add(res.getString(a.getResources().getIdentifier("wireless_setting", "string", a.getPackageName())));
      a.settingItems.add(res.getString(a.getResources().getIdentifier("timezone_setting", "string", a.getPackageName())));
      if (a.hasWifi) {
        a.settingItems.add(res.getString(a.getResources().getIdentifier("setting_wifi", "string", a.getPackageName())));
      }
        AppState as=AppState.getInstance();
        boolean abo;
        CameraState cab=as.getSlot(a.cameraIndex);
        // Parsed as (directConn != 1 && slot inactive) || peerState == 2. Either case gives the
        // adapter false; otherwise it gets true.
        if(cab.directConn!=1 && !as.isSlotActive(a.cameraIndex) || cab.peerState==2)
        {
          as.getStream(a.cameraIndex);
          abo=false;
        }else
        {
          abo=true;
        }
        // The flag chosen above is passed to the setting-list adapter, while the camera-options
        // adapter below always gets true.
        SettingListAdapter settingListAdapter = new SettingListAdapter(a, a.settingItems, abo);
        a.settingListView.setAdapter(settingListAdapter);
        a.settingListView.setOnItemClickListener(a);
        // The title is the camera name, a space and the "setting" text; if the camname extra was
        // missing, Java string joining prints "null".
        a.cameraSettingTitle.setText(a.cameraName + " " + a.getResources().getString(a.getResources().getIdentifier("setting", "string", a.getPackageName())));

    }

    SettingListAdapter cameraListAdapter = new SettingListAdapter(a, a.cameraOptions, true);
    a.cameraListView.setAdapter(cameraListAdapter);
    // Camera-option clicks go to SettingItemClickListener, so this activity's onItemClick only
    // receives setting-list positions.
    a.cameraListView.setOnItemClickListener(new SettingItemClickListener(a));
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent rcIntent = this.getIntent();
    this.cameraName = rcIntent.getStringExtra("camname");
    // Missing extras default to a NID of 1, a group NID of 1 and an index of 0.
    this.cameraNid = rcIntent.getIntExtra("cameraNID", 1);
    this.groupNid = rcIntent.getIntExtra("groupNID", 1);
    this.cameraIndex = rcIntent.getIntExtra("cameraIndex", 0);
    this.camera = Camera.loadById(this.cameraNid);
    // The loaded camera's nid is set to the requested NID, whatever the loaded object held.
    this.camera.nid = this.cameraNid;
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.setContentView(this.getResources().getIdentifier("setting", "layout", this.getPackageName()));
    this.cameraListView = (ListView)this.findViewById(this.getResources().getIdentifier("editcameralist", "id", this.getPackageName()));
    this.settingListView = (ListView)this.findViewById(this.getResources().getIdentifier("settinglist", "id", this.getPackageName()));
    this.cameraSettingTitle = (TextView)this.findViewById(this.getResources().getIdentifier("tv_camera_setting", "id", this.getPackageName()));
    this.settingLabel = (TextView)this.findViewById(this.getResources().getIdentifier("tvset", "id", this.getPackageName()));
    if (this.settingMode == 2) {
      this.settingLabel.setVisibility(View.VISIBLE);
    }
    this.backButton = (Button)this.findViewById(this.getResources().getIdentifier("back", "id", this.getPackageName()));
    this.backButton.setOnClickListener(this);
    RelativeLayout tlay = (RelativeLayout)this.findViewById(this.getResources().getIdentifier("top", "id", this.getPackageName()));
    Bitmap tbmp = BitmapFactory.decodeResource(this.getResources(), this.getResources().getIdentifier("top_bg", "drawable", this.getPackageName()));
    BitmapDrawable tbmd = new BitmapDrawable(tbmp);
    tbmd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    tbmd.setDither(true);
    tlay.setBackgroundDrawable(tbmd);
    this.settingLabel.setVisibility(View.VISIBLE);
    // The dialog gets cancel and dismiss listeners and is shown with the Proceeding message;
    // SettingDismissTask is posted to the main looper 2000 ms later.
    if(progressDialog == null)
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setOnCancelListener(new SettingCancelListener2(this));
        progressDialog.setOnDismissListener(new SettingDismissListener2(this));
    }
    progressDialog.setMessage(this.getString(this.getResources().getIdentifier("Proceeding", "string", this.getPackageName())));
    progressDialog.show();
    new Handler(Looper.getMainLooper()).postDelayed(new SettingDismissTask(this), 2000);
    // The Wi-Fi info fetch runs on its own background thread, off the UI thread.
    new Thread(new WifiInfoFetchTask2(this)).start();
    gestureDetector = new GestureDetector(new SettingSwipeListener(this)); 
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled;
    // Key code 4 is KeyEvent.KEYCODE_BACK; a repeat count of 0 reacts only to the first press, so
    // holding back leaves the screen once. Other keys go to the default handling.
    if (keyCode == 4 && event.getRepeatCount() == 0) {
      this.pendingState.putString("temp", this.tempValue);
      this.exitWithTransition();
      handled = true;
    } else {
      handled = super.onKeyDown(keyCode, event);
    }

    return handled;
  }

  public boolean onDown(MotionEvent e) {
    return false;
  }

  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return false;
  }

  public void onLongPress(MotionEvent e) {
  }

  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return false;
  }

  public void onShowPress(MotionEvent e) {
  }

  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }

  public boolean dispatchTouchEvent(MotionEvent ev) {
    // The detector sees every event first, and its result is ignored, so the views still get
    // normal dispatch.
    this.gestureDetector.onTouchEvent(ev);
    return super.dispatchTouchEvent(ev);
  }

  public void onItemClick(AdapterView<?> a, View v, int position, long id) {
    Intent intentWifi;
    // Each target screen gets the same four extras (camera NID, group NID, name, index); any other
    // position does nothing.
    switch(position) {
      case 0:
        intentWifi = new Intent(this, SettingUserActivity.class);
        intentWifi.putExtra("cameraNID", this.cameraNid);
        intentWifi.putExtra("groupNID", this.groupNid);
        intentWifi.putExtra("camname", this.cameraName);
        intentWifi.putExtra("cameraIndex", this.cameraIndex);
        this.startActivity(intentWifi);
        break;
      case 1:
        intentWifi = new Intent(this, SettingSDCardActivity.class);
        intentWifi.putExtra("cameraNID", this.cameraNid);
        intentWifi.putExtra("groupNID", this.groupNid);
        intentWifi.putExtra("camname", this.cameraName);
        intentWifi.putExtra("cameraIndex", this.cameraIndex);
        this.startActivity(intentWifi);
        break;
      case 2:
        intentWifi = new Intent(this, ImageSettingAAO.class);
        intentWifi.putExtra("cameraNID", this.cameraNid);
        intentWifi.putExtra("groupNID", this.groupNid);
        intentWifi.putExtra("camname", this.cameraName);
        intentWifi.putExtra("cameraIndex", this.cameraIndex);
        this.startActivity(intentWifi);
        break;
      case 3:
        intentWifi = new Intent(this, OthersSettingActivity.class);
        intentWifi.putExtra("cameraNID", this.cameraNid);
        intentWifi.putExtra("groupNID", this.groupNid);
        intentWifi.putExtra("camname", this.cameraName);
        intentWifi.putExtra("cameraIndex", this.cameraIndex);
        this.startActivity(intentWifi);
        break;
      case 4:
        intentWifi = new Intent(this, WifiInfoActivity.class);
        intentWifi.putExtra("cameraNID", this.cameraNid);
        intentWifi.putExtra("groupNID", this.groupNid);
        intentWifi.putExtra("camname", this.cameraName);
        intentWifi.putExtra("cameraIndex", this.cameraIndex);
        this.startActivity(intentWifi);
        break;
      case 5:
        intentWifi = new Intent(this, SettingDateActivity.class);
        intentWifi.putExtra("cameraNID", this.cameraNid);
        intentWifi.putExtra("groupNID", this.groupNid);
        intentWifi.putExtra("camname", this.cameraName);
        intentWifi.putExtra("cameraIndex", this.cameraIndex);
        this.startActivity(intentWifi);
        break;
      case 6:
        intentWifi = new Intent(this, SettingWifiActivity.class);
        intentWifi.putExtra("cameraNID", this.cameraNid);
        intentWifi.putExtra("groupNID", this.groupNid);
        intentWifi.putExtra("camname", this.cameraName);
        intentWifi.putExtra("cameraIndex", this.cameraIndex);
        this.startActivity(intentWifi);
    }

  }

  private void exitWithTransition() {
    // The exit animation is set right after finish so that it applies to this activity's closing
    // transition.
    this.finish();
    this.overridePendingTransition(this.getResources().getIdentifier("in_from_left", "anim", this.getPackageName()), this.getResources().getIdentifier("out_to_right", "anim", this.getPackageName()));
  }

    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
    }
}
