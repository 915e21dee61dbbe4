/*
 * Shows a multi-select calendar of recording dates for one camera and starts loading that camera's
 * cloud recording folders. onCreate reads the camera and flags from the launching intent and sets
 * the calendar range. For an online camera it then starts CloudLoginTask on a new thread. For an
 * offline camera it first asks the user to pick a Google account, and onActivityResult passes that
 * account to startSync, which starts a RefreshTokenThread. requestFileList sends the Drive folder
 * query through the CloudFileList created in onCreate. The static accessors give helper classes,
 * which are handed this activity, access to its private fields.
 */
package a.m.angel.android;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.CalendarSelectListener;
import unnamed.CloudFileList;
import unnamed.CloudLoginTask;
import unnamed.CloudRecordHandler;
import unnamed.AppState;
import unnamed.FolderListHandler;
import unnamed.MessageUtil;
import unnamed.RefreshTokenThread;

public class CloudRecordDateAAO extends Activity {
    private CalendarPickerView calendarView = null;
    private ProgressDialog pdialog = null;
    private Camera camera = null;
    private int cameraIndex = 0;
    private boolean offline = false;
    private boolean cloudSupported = false;
    private String userId = null;

    /**
     * Created in onCreate. requestFileList sets its handler and request body before each listing,
     * so requestFileList must not run before onCreate.
     */
    private CloudFileList requestTask = null;

    /**
     * Built with this activity when the object is constructed, before onCreate. Other classes get
     * it through getHandler.
     */
    private Handler handler = new CloudRecordHandler(this);

    /**
     * Parses yyyyMMdd text. On a parse error it logs and returns the current time instead of
     * throwing.
     */
    public static Date parseDate(String y2m2d2) {
        return parseDateFormat(y2m2d2);
    }
    public static String formatDate(Date d) {
        // Writes the same yyyyMMdd form that parseDate reads, so a date round-trips at day
        // precision.
        return new SimpleDateFormat("yyyyMMdd").format(d);
    }
    public static String getTimestamp(CloudRecordDateAAO ctx, String fn) {
        return extractTimestamp(fn);
    }
    public static int beginSync(CloudRecordDateAAO ctx, String acc) {
        return ctx.startSync(acc);
    }
    public static ProgressDialog setProgressDialog(CloudRecordDateAAO ctx, ProgressDialog dialog) {
        ctx.pdialog = dialog;
        return dialog;
    }
    public static ProgressDialog getProgressDialog(CloudRecordDateAAO ctx) {
        return ctx.pdialog;
    }
    public static boolean isCloudSupported(CloudRecordDateAAO ctx) {
        return ctx.cloudSupported;
    }
    public static int getCameraIndex(CloudRecordDateAAO ctx) {
        return ctx.cameraIndex;
    }
    public static Camera getCamera(CloudRecordDateAAO ctx) {
        return ctx.camera;
    }
    public static Handler getHandler(CloudRecordDateAAO ctx) {
        return ctx.handler;
    }
    public static CalendarPickerView getCalendarView(CloudRecordDateAAO ctx) {
        return ctx.calendarView;
    }
    public static String getUserId(CloudRecordDateAAO ctx) {
        return ctx.userId;
    }

    private static Date parseDateFormat(String y2m2d2) {
        // Starts as the current time, so a failed parse returns now rather than null. A failed
        // parse includes null input, which the catch also takes.
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        try {
            date = format.parse(y2m2d2);
        } catch (Exception e) {
            Log.e("zzz_cloudrecdate", "e = " + Log.getStackTraceString(e));
        }
        return date;
    }
    /**
     * Returns the second underscore-separated field of a file name, e.g. "cam_12_x" gives "12". An
     * empty name, or a name without an underscore, gives null.
     */
    private static String extractTimestamp(String fn) {
        String result = null;

        if (MessageUtil.isEmpty(fn)) {
            return null;
        }
        // split drops trailing empty fields, so "abc_" yields a single token and the result stays
        // null.
        String[] tokens = fn.split("_");
        if (tokens != null) {
            if (tokens.length >= 2) {
                try {
                    result = tokens[1];
                } catch (Exception e) {
                    Log.e("zzz_cloudrecdate", "fn2ts: e=" + Log.getStackTraceString(e));
                }
            }
        }
        return result;
    }

    /**
     * Returns -1 after showing an error when no camera was loaded. Otherwise it shows the progress
     * dialog, hands the account name to a RefreshTokenThread and returns 0 once the thread is
     * started, not when it finishes.
     */
    private int startSync(String acc) {
        if (camera == null) {
            MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA", android.widget.Toast.LENGTH_LONG);
            return -1;
        } else {
            pdialog = MessageUtil.showProgress(this, pdialog, getString(getResources().getIdentifier("Proceeding", "string", getPackageName())), true);
            RefreshTokenThread workThread = new RefreshTokenThread(this, acc);
            workThread.start();
            return 0;
        }
    }
    public static void requestFileList(CloudRecordDateAAO ctx) {
        // Looks for the refresh token first in the camera's system properties, then asks the
        // camera itself.
        String refreshToken = ctx.camera.loadSysProps().getProperty("Google.RefreshToken", "");

        if (refreshToken.equals("")) {
            refreshToken = ctx.camera.getRefreshToken();
        }
        // With no token at all, the user is told the account is not bound and the activity closes
        // without sending a request.
        if (refreshToken.equals("")) {
            Toast.makeText(ctx, ctx.getString(ctx.getResources().getIdentifier("Account_Not_Bind", "string", ctx.getPackageName())), Toast.LENGTH_LONG).show();
            ctx.finish();
        }
        else {
            // The token is sent as a form body, so a bare token "abc" becomes "refresh_token=abc".
            // A value that already has the prefix is left unchanged.
            if (refreshToken != null && !refreshToken.startsWith("refresh_token=")) {
                refreshToken = "refresh_token=" + refreshToken;
            }
            Log.v("zzz_cloudrecdate", "refresh token loaded");
            // Set before listFiles, so the folder list comes back to a FolderListHandler for this
            // activity.
            ctx.requestTask.handler = new FolderListHandler(ctx);
            ctx.requestTask.requestBody = refreshToken;
            // Drive v2 query for folders whose title contains cam, then the camera's dipsId passed
            // through CloudFileList.queryText, then an underscore. It returns up to 1000 items per
            // page and only the titles and the next-page link.
            String url = ctx.getString(ctx.getResources().getIdentifier("URL_GOOGLE_APIS", "string", ctx.getPackageName())) + "/drive/v2/files?fields=items(title)%2CnextLink&maxResults=1000&q=(mimeType='application/vnd.google-apps.folder'+and+title+contains+'cam" + CloudFileList.queryText(ctx.camera.dipsId) + "_')";
            ctx.requestTask.listFiles(url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_cloudrecorddateaao", "layout", getPackageName()));

        // Gets camera index

        Intent intent = this.getIntent();
        // startSync and requestFileList depend on the camera loaded here. startSync stops with an
        // error when it is null.
        int nid = intent.getIntExtra("cameraNID", -1);
        camera = Camera.loadById(nid);
        cameraIndex = intent.getIntExtra("cameraIndex", 0);
        offline = intent.getBooleanExtra("isoffline", false);
        cloudSupported = AppState.getInstance().isCameraReady(cameraIndex);

        calendarView = (CalendarPickerView)findViewById(getResources().getIdentifier("calendarView", "id", getPackageName()));
        // The selectable range runs from one year before now to seven days after now.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, -1);
        Date minDate = nextYear.getTime();
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.DATE, 7);
        Date maxDate = lastYear.getTime();
        calendarView.init(minDate, maxDate).inMode(CalendarPickerView.SelectionMode.MULTIPLE);
        calendarView.setOnDateSelectedListener(new CalendarSelectListener(this));

        requestTask = new CloudFileList();

        // Online cameras log in through CloudLoginTask on a background thread. Offline ones first
        // need a Google account, picked with request code 1 and handled in onActivityResult.
        if (!offline) {
            Log.v("zzz_cloudrecdate", "camera is not offline getCloudRecordList");
            pdialog = MessageUtil.showProgress(this, pdialog, getString(getResources().getIdentifier("Proceeding", "string", getPackageName())), false);
            Thread loginThread = new Thread(new CloudLoginTask(this));
            loginThread.start();
        } else {
            pdialog = MessageUtil.showProgress(this, pdialog, getString(getResources().getIdentifier("Proceeding", "string", getPackageName())), true);
            Intent intentCredential = MessageUtil.newChooseAccountIntent(null, null, new String[]
                    {"com.google"}, false, null, null, null, null);
            startActivityForResult(intentCredential, 1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The progress dialog is dismissed for every result, cancelled ones included, before the
        // request code is checked.
        MessageUtil.dismissProgress(pdialog);
        switch (requestCode) {
            // Code 1 comes from the account chooser. The chosen name is kept in userId so later
            // retries can reuse it.
            case 1:
                if (resultCode == RESULT_OK) {
                    userId = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    Log.d("zzz_cloudrecdate", "userID=" + userId);
                    startSync(userId);
                }

                break;

            // Code 2 restarts sync with the userId saved by an earlier code-1 result. userId is
            // still null if no such result arrived.
            case 2:
                if (resultCode == RESULT_OK) {
                    startSync(userId);
                }
                break;

            default:
                break;
        }
    }
}
