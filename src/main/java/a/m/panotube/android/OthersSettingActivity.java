/*
 * Drives a per-camera screen that shows a system version and a latest version and offers an update
 * button held back by a 300-second cooldown. onCreate reads the camera from intent extras and
 * AppState, may point the camera at a local relay port, and picks the firmware file names by model
 * code. It then starts a server-URL query thread and reads the updateTS file in the camera
 * directory. Depending on that timestamp, it either shows progress and starts a firmware query, or
 * shows the disabled button with the seconds left and schedules a one-second tick. The static
 * accessors let the helper runnables, which run on worker threads or the main looper, read and
 * change the shared fields such as retryCount, waitSeconds, the version strings and the views.
 */
package a.m.panotube.android;

import a.m.angel.android.Camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AppState;
import unnamed.CancelListener4;
import unnamed.DismissListener5;
import unnamed.FirmwareQueryTask;
import unnamed.FirmwareUpdateTask;
import unnamed.HttpCgiTask;
import unnamed.OthersSettingSwipeListener;
import unnamed.OthersVersionCheckTask;
import unnamed.RequestServer;
import unnamed.ServerUrlQueryTask;
import unnamed.FirmwareCheckTask;

public class OthersSettingActivity extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener {
  /**
   * Set to this in onCreate and handed out through getActivityRef, so helpers can reach the
   * activity from the activity.
   */
  private OthersSettingActivity activityRef = null;
  private String currentVersion;
  private String latestVersion;
  private Button checkUpdateButton;
  private Button backButton;
  private RelativeLayout checkLayout;
  private GestureDetector gestureDetector;
  private TextView sysVersionView;
  private TextView latestVersionView;
  private ProgressDialog progressDialog = null;
  /**
   * Taken from AppState.isCameraReady for the camera index in onCreate.
   */
  private boolean cameraConnected = false;
  /**
   * Replaced in onCreate by the stored camera for cameraNid, which may then be redirected to the
   * local relay.
   */
  private Camera camera = new Camera();
  private int cameraNid = 0;
  private int cameraIndex = 0;
  /**
   * Reset to 0 in onCreate before the server-URL query starts; the helpers change it through the
   * static increment and reset methods.
   */
  private int retryCount = 0;
  private HttpCgiTask session = null;
  /**
   * Seconds left in the update cooldown: 300 right after a press, or 300 minus the elapsed seconds
   * when the screen opens inside the cooldown.
   */
  private long waitSeconds = 0;
  /**
   * Static, so these names are shared by every instance; each onCreate overwrites them from the
   * model code of the camera being opened.
   */
  private static String firmwareFileName = "AMTK_V6L.latest.pck";
  private static String firmwareRevFileName = "latest.PnP.Fw.rev.txt";

  // Accessors used by the helper tasks.
  public static int resetRetryCount(OthersSettingActivity activity, int count) {
    activity.retryCount = 0;
    return 0;
  }

  public static long getWaitSeconds(OthersSettingActivity activity) {
    return activity.waitSeconds;
  }

  public static String getFirmwareRevFileName() {
    return firmwareRevFileName;
  }

  public static String setCurrentVersion(OthersSettingActivity activity, String currentVersion) {
    activity.currentVersion = currentVersion;
    return currentVersion;
  }

  public static Button getCheckUpdateButton(OthersSettingActivity activity) {
    return activity.checkUpdateButton;
  }

  public static String getFirmwareFileName() {
    return firmwareFileName;
  }

  public static String setLatestVersion(OthersSettingActivity activity, String latestVersion) {
    activity.latestVersion = latestVersion;
    return latestVersion;
  }

  public static long decrementWaitSeconds(OthersSettingActivity activity) {
    // Post-decrement returns the value before the change: a wait of 300 yields 300 and leaves 299.
    return activity.waitSeconds--;
  }

  private void scheduleCountdown() {
    // Schedules a single run of FirmwareCheckTask on the main thread after 1000 ms; startCountdown
    // exposes the same scheduling to other classes.
    new Handler(Looper.getMainLooper()).postDelayed(new FirmwareCheckTask(this), 1000L);
  }

  private void queryFirmware() {
    // Runs FirmwareQueryTask on a new background thread, off the UI thread; requestFirmwareQuery
    // lets other classes start one too.
    new Thread(new FirmwareQueryTask(this)).start();
  }

  public static void startCountdown(OthersSettingActivity activity) {
    activity.scheduleCountdown();
  }

  private void showProgress() {
    // The dialog is created only once, and its cancel and dismiss listeners are attached only
    // then; later calls reuse the same dialog and show it again.
    if (progressDialog == null)
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setOnCancelListener(new CancelListener4(this));
        progressDialog.setOnDismissListener(new DismissListener5(this));
    }
    // The message is looked up by the resource name "Proceeding"; if that name is missing, the
    // identifier is 0 and getString throws Resources.NotFoundException.
    progressDialog.setMessage(this.getString(this.getResources().getIdentifier("Proceeding", "string", this.getPackageName())));
    progressDialog.show();
  }

  public static void requestFirmwareQuery(OthersSettingActivity activity) {
    activity.queryFirmware();
  }

  public static OthersSettingActivity getActivityRef(OthersSettingActivity activity) {
    return activity.activityRef;
  }

  private void queryServerUrl() {
    new Thread(new ServerUrlQueryTask(this)).start();
  }

  public static Camera getCamera(OthersSettingActivity activity) {
    return activity.camera;
  }

  public static boolean isCameraConnected(OthersSettingActivity activity) {
    return activity.cameraConnected;
  }

  public static int getCameraIndex(OthersSettingActivity activity) {
    return activity.cameraIndex;
  }

  public static String getCurrentVersion(OthersSettingActivity activity) {
    return activity.currentVersion;
  }

  public static TextView getSysVersionView(OthersSettingActivity activity) {
    return activity.sysVersionView;
  }

  public static void postUiRefresh(OthersSettingActivity activity) {
    // Lets code on any thread queue OthersVersionCheckTask on the main thread, where views may be
    // touched.
    new Handler(Looper.getMainLooper()).post(new OthersVersionCheckTask(activity));
  }

  public static int getRetryCount(OthersSettingActivity activity) {
    return activity.retryCount;
  }

  public static int incrementRetryCount(OthersSettingActivity activity) {
    // Post-increment returns the count before the increment.
    return activity.retryCount++;
  }

  public static String getLatestVersion(OthersSettingActivity activity) {
    return activity.latestVersion;
  }

  public static TextView getLatestVersionView(OthersSettingActivity activity) {
    return activity.latestVersionView;
  }

  public static void requestServerUrlQuery(OthersSettingActivity activity) {
    activity.queryServerUrl();
  }

  public static ProgressDialog getProgressDialog(OthersSettingActivity activity) {
    return activity.progressDialog;
  }

  /**
   * The back button is matched by its resource id and the update button by reference; clicks from
   * checkLayout match neither branch and do nothing.
   */
  public void onClick(View v) {
    int id = v.getId();
    if (id == getResources().getIdentifier("back", "id", this.getPackageName()))
    {
      this.finish();
    }else if (v==checkUpdateButton)
    {
        // The press time in epoch seconds is written first, so a later onCreate measures the
        // cooldown from this press.
        Camera.writeTextFile(camera.getCameraDir()+"/updateTS", Long.valueOf(System.currentTimeMillis()/1000).toString());
        waitSeconds=300;
        checkUpdateButton.setEnabled(false);
        // The label is the firmwarm_update_wait text, then the number, then the Second text, for
        // example the wait text + "300" + the seconds text.
        checkUpdateButton.setText(this.getString(this.getResources().getIdentifier("firmwarm_update_wait", "string", this.getPackageName()))+waitSeconds+this.getString(this.getResources().getIdentifier("Second", "string", this.getPackageName())));
        scheduleCountdown();
        showProgress();
        new Thread(new FirmwareUpdateTask(this)).start();
    }
  }
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activityRef = this;
    // When AppState has no application context yet, it is initialised from this activity before it
    // is used below.
    if(AppState.getInstance().appContext == null)
    {
        Log.d("zzz_othersset", "lv: resume: null app_ctx!");
        AppState.init(this);
    }
    AppState.getInstance().setUiContext(this);
    Intent intent = getIntent();
    String cameraName = intent.getStringExtra("camname");
    // Missing extras fall back to a camera NID of 1 and a camera index of 0.
    this.cameraNid = intent.getIntExtra("cameraNID", 1);
    int groupNid = intent.getIntExtra("groupNID", 1);
    this.cameraIndex = intent.getIntExtra("cameraIndex", 0);
AppState.getInstance();
    this.cameraConnected = AppState.isCameraReady(this.cameraIndex);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.setContentView(this.getResources().getIdentifier("setting_others", "layout", this.getPackageName()));
    Camera.startSync();
    camera = Camera.loadById(cameraNid);
    // Finds the AppState slot whose camera nid matches; resolvedIdx stays -1 when none does, and
    // the relay branch below is then skipped.
    int resolvedIdx = -1;
    AppState as = AppState.getInstance();
    for (int i = 0; i < as.cameras.length; i++)
    {
        if (as.cameras[i] != null && as.cameras[i].nid == cameraNid)
        {
            resolvedIdx = i;
            break;
        }
    }
    // Reach the camera through the local relay when it is not directly connected.
    if (resolvedIdx != -1 && as.getSlot(resolvedIdx).directConn != 1 && as.isSlotActive(resolvedIdx))
    {
        RequestServer ba = as.getStream(resolvedIdx);
        if (ba != null)
        {
            camera.customHostSet = true;
            camera.setHost("127.0.0.1");
            camera.setPort(ba.port);
        }
    }
    int modelCode = as.getModelCode(resolvedIdx);
    // Model code 0 selects the first pair of file names and any other code selects the second.
    if(modelCode == 0)
    {
        firmwareFileName = "AMTK_V6L.latest.pck";
        firmwareRevFileName = "latest.PnP.Fw.rev.txt";
    }else
    {
        firmwareFileName = "AMTK_V6H.latest.pck";
        firmwareRevFileName = "latest.PnP.V6H.Fw.rev.txt";
    }
    checkLayout = (RelativeLayout) this.findViewById(this.getResources().getIdentifier("linearLayout1", "id", this.getPackageName()));
    checkLayout.setOnClickListener(this);
    this.findViewById(this.getResources().getIdentifier("issysnew", "id", this.getPackageName()));
    this.findViewById(this.getResources().getIdentifier("isappnew", "id", this.getPackageName()));
    sysVersionView = (TextView) this.findViewById(this.getResources().getIdentifier("sysver", "id", this.getPackageName()));
    latestVersionView = (TextView) this.findViewById(this.getResources().getIdentifier("latestver", "id", this.getPackageName()));
    checkUpdateButton =(Button) this.findViewById(this.getResources().getIdentifier("btn_checkupdate", "id", this.getPackageName()));
    // The button starts invisible; within this method only the cooldown branch below makes it
    // visible.
    checkUpdateButton.setVisibility(View.INVISIBLE);
    backButton = (Button) this.findViewById(this.getResources().getIdentifier("back", "id", this.getPackageName()));
    checkUpdateButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    RelativeLayout tlay = (RelativeLayout)this.findViewById(this.getResources().getIdentifier("top", "id", this.getPackageName()));
    // The header background is the top_bg bitmap, repeated along both axes.
    Bitmap tbmp = BitmapFactory.decodeResource(this.getResources(), this.getResources().getIdentifier("top_bg", "drawable", this.getPackageName()));
    BitmapDrawable tbmd = new BitmapDrawable(tbmp);
    tbmd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    tbmd.setDither(true);
    tlay.setBackgroundDrawable(tbmd);
    retryCount = 0;
        // The server-URL query thread starts whatever the cooldown state is.
        new Thread
(
            new ServerUrlQueryTask(this)
        ).start();
// An update may only be requested once every 300 seconds.
String ppath=camera.getCameraDir()+"/updateTS";
Long curt=System.currentTimeMillis() / 1000;
// An empty result skips the cooldown and goes to the else branch, which starts a firmware query.
String tss=Camera.readTextFile(ppath);
if(!tss.equals(""))
{
Long tsl;
// Text that is not a number makes parseLong throw NumberFormatException here.
tsl = Long.parseLong(tss);
// Only more than 300 elapsed seconds ends the cooldown; exactly 300 still takes the wait branch
// with waitSeconds 0.
if((curt-tsl)>300)
{
    showProgress();
    queryFirmware();
  }else
  {
    checkUpdateButton.setVisibility(View.VISIBLE);
    checkUpdateButton.setEnabled(false);
    // Example: a stored 1000 and a current 1120 give 120 elapsed, so waitSeconds is 180 and the
    // label shows 180.
    waitSeconds=300-(curt-tsl);
    checkUpdateButton.setText
    (
        this.getString
        (
            this
            .getResources()
            .getIdentifier
            (
                "firmwarm_update_wait"
                ,"string"
                ,this.getPackageName()
            )
                )+waitSeconds+this.getString
                (
                    this
                    .getResources()
                    .getIdentifier
                    (
                        "Second"
                        ,"string"
                        ,this.getPackageName()
                    )
                )
    );
    scheduleCountdown();
  }
}else
{
  showProgress();
  // Does the same as queryFirmware.
  new Thread(new FirmwareQueryTask(this)).start();
 }
    // Touch events reach OthersSettingSwipeListener through this detector; this class's own
    // OnGestureListener methods are not given to it.
    gestureDetector = new GestureDetector(new OthersSettingSwipeListener(this)); 
  }
  public boolean onDown(MotionEvent e)
  {
    return false;
  }
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    return false;
  }
  public void onLongPress(MotionEvent e)
  {
  }
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
      // The detector sees every event first, and its result is ignored, so normal dispatch to the
      // views always continues.
      gestureDetector.onTouchEvent(ev); 
      return super.dispatchTouchEvent(ev);
    }
  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    return false;
  }
  @Override
  public void onShowPress(MotionEvent e)
  {
  }
  @Override
  public boolean onSingleTapUp(MotionEvent e)
  {
    return false;
  }
  @Override
  protected void onDestroy()
  {
  super.onDestroy();
  }
  @Override
  protected void onPause()
  {
  // Any exception from cancel is swallowed, including when no session has been set, so the pause
  // always goes on.
  try{
  this.session.cancel();
  }catch (Exception e)
  {
  }
  // The slide-in-from-left and out-to-right animation is applied on every pause.
  this.overridePendingTransition(this.getResources().getIdentifier("in_from_left", "anim", this.getPackageName()), this.getResources().getIdentifier("out_to_right", "anim", this.getPackageName()));
  super.onPause();
  }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
    }
}
