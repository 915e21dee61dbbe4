/*
 * Turns an incoming push Intent into a status-bar notification and an on-screen message that opens
 * the matching camera's live or playback screen. handlePush parses the JSON message in the extras
 * and drops any uid already held among the recent receivers. It then finds the camera whose dipsId
 * matches the device id by scanning the groups in order, and rejects a slot whose authState is 2.
 * Next it builds the launch Intent, maps the event text to a localized label and posts
 * notification id 0. A static busy flag refuses further pushes until NotifyResetTask clears it 5
 * seconds later; every nonzero return gives the reason a push was refused.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.LiveViewAAO;
import a.m.angel.android.PlaybackAAO;
import a.m.panotube.android.MainmenuActivity;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public final class PushNotifier {
    private String uid = "";
    private String recordingId = "";
    private int recordingState = 0;
    private Context context = null;
    private Intent intent = null;

    private String appName = "";
    private int cameraFound = 0; // 카메라 찾음 여부
    private String deviceId = ""; // 장치 id
    private String deviceName = ""; // 장치명

    private Camera camera = null;
    /**
     * Shared by all instances. Each accepted push adds itself here so later pushes with the same
     * uid are refused; the list keeps at most the 11 most recent entries.
     */
    private static Vector<PushNotifier> receivers = new Vector<PushNotifier>();
    /**
     * Set after a notification is posted and cleared by NotifyResetTask; while it is true,
     * handlePush returns 1 without parsing.
     */
    static boolean busy = false;
    /**
     * Guards the check-and-add on receivers, so two pushes with the same uid cannot both pass.
     */
    private static Object lock = new Object();

    public PushNotifier() {
        // Reads the app context that AppState.init sets; before init it is null and appName stays
        // empty.
        final AppState state = AppState.getInstance();
        final Context context2 = state.appContext;

        if (context2 != null) {
            if (MessageUtil.isEmpty(appName)) // 이름을 모르는데
                appName = context2.getString(context2.getResources().getIdentifier("APP_NAME", "string", context2.getPackageName())); // 이름을 설정한다
        }
    }

    /**
     * 푸시알림을 받았을때 처리하는 함수
     *
     * @param context 컨텍스트
     * @param data    인텐트
     * @return 실제 동작은 호출한 클래스:각메소드 내에서 직접 if 에러코드를 확인해야 한다.
     */
    public final int handlePush(Context context, Intent data) {
        int q = 0;
        String notify = null;
        String notify0 = null;

        if (context == null) {
            return -1;
        }
        if (data == null) {
            return -1;
        }

        // 앱의 이름을 가져온다
        appName = context.getString(context.getResources().getIdentifier("APP_NAME", "string", context.getPackageName()));

        this.context = context;

        if (busy) { // 다른 푸시메세지를 받은 여부, 다른 자원 접근 방지에도 쓰임
            Log.e("zzz", "rcv_push: toast over run");
            return 1;
        }

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(100);
        String top = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName();

        if (top.equals(LiveViewAAO.class.getName())) {
        }

        Bundle bundle = data.getExtras();
        // Empty extras skip parsing entirely. deviceId, uid and recordingId keep this instance's
        // earlier values (empty for a new instance), notify0 stays null, and receivers is not
        // touched.
        if (!bundle.isEmpty()) {
            String notification = bundle.getString("message");

            // uid 장치정보 처리
            try {
                // The message is JSON with a nested "camera" object encoded as a string. A missing
                // deviceID, event, uid or recordingid key throws and ends in -206, while a missing
                // Name is only logged.
                JSONObject jObj = new JSONObject(notification);
                JSONObject jObj1 = new JSONObject(jObj.getString("camera"));
                deviceId = jObj1.getString("deviceID");

                try {
                    deviceName = jObj1.getString("Name"); // 장치명
                } catch (Exception e) {
                    Log.e("zzz", "rcv_push: incorrect msg: e=" + Log.getStackTraceString(e));
                }

                notify0 = jObj.getString("event"); // 이벤트 종류
                uid = jObj.getString("uid");
                if (MessageUtil.isEmpty(uid)) return -206; // uid가 없으면 함수빠져나간다

                recordingId = jObj.getString("recordingid"); // 녹화아이디
                if (MessageUtil.isEmpty(recordingId) || recordingId.equalsIgnoreCase("null")) { // 녹화아이디가 널이면,
                    recordingState = 0; // 녹화상태 LIVE
                } else {
                    recordingState = 1; // 녹화상태 PLAYBACK
                }

                // 같은 uid의 푸시를 이미 받았으면 무시하고, 아니면 리시버 목록에 추가한다
                synchronized (lock) {
                    // The uid is recorded before the camera lookup, so a push for an unknown
                    // camera still blocks later pushes with the same uid.
                    int j = receivers.size(); // 리시버 개수
                    for (int i = 0; i < j; i++) {
                        PushNotifier receiver = receivers.get(i);
                        if (receiver != null) { // 리시버가 널이아니고
                            if (receiver.uid.equals(this.uid)) {
                                return -200;
                            }
                        }
                    }

                    // 리시버 목록에 추가
                    receivers.add(this);
                    // j is the size before the add. With 11 entries, the add makes 12 and the
                    // oldest is removed, so the list never holds more than 11.
                    if (j > 10) {
                        receivers.remove(0); // 리시버 목록에서 하나만 지운다.
                    }
                }

            } catch (Exception e) {
                Log.e("zzz", "rcv_push: incorrect msg: e=" + Log.getStackTraceString(e));
                return -206;
            }
        }

        int gnum = CameraGroup.getGroupCount(); // 카메라 그룹 몇개?

        camera = new Camera();
        CameraGroup grp = new CameraGroup();

        int i = 0;
        cameraFound = 0;
        // When a match is found both loops break, leaving i as the group index and q as the
        // camera's position in that group; both are sent as extras below.
        for (i = 0; i < gnum; i++) { // 받은 아이디가 어느 그룹에 속해있나
            grp = CameraGroup.getGroupAt(i);
            int count = grp.getCameraCount();
            for (q = 0; q < count; q++) { // 카메라가 몇대있나
                camera = grp.getCamera(q);
                if (camera == null) continue;
                if (camera.dipsId.equals(deviceId)) { // 받은 아이디가 등록된 것과 아이디와 일치하면
                    cameraFound = 1;
                    break;
                }
            }

            if (cameraFound == 1) {
                break;
            }
        }
        if (cameraFound != 1) {
            Log.e("zzz", "rcv_push: no camera for deviceID=" + deviceId);
            return -1;
        }

        // q, the camera's position within its group, is used as the AppState slot index.
        SessionStatus slot = AppState.getInstance().getSlot(q);
        if (slot != null) {
            if (slot.authState == 2) {
                // 알람상태를 초기화한다
                if (context != null) {
                    NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notifyMgr != null) {
                        // Cancels id 0, the id that every accepted push posts under, which clears
                        // whatever push alert is showing.
                        notifyMgr.cancel(0);
                    }
                }
                Log.v("jim", "Check if camera password is correct.");

                return -220; // 푸시메세지의 비밀번호가 맞지 않음
            }
        }
        Log.d("zzz", "rec_id=" + recordingId);

        // set current camera
        AppState.getInstance().setCurrentCamera(camera);

        if (recordingState == 0) { // 라이브플레이 상태이면 푸시알림이 오면 LiveViewAAO클래스를 실행시킨다
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int groupnum = grp.nid;
            int camnum = camera.nid;
            intent.putExtra("cameraNID", camnum);
            intent.putExtra("cameraOrder", q);
            intent.putExtra("groupNID", groupnum);
            intent.putExtra("groupOrder", i);
            intent.putExtra("viewerLayout", 1);
            intent.putExtra("focusCamera", q);
            intent.putExtra("dipsID", deviceId);

            AppState a = AppState.getInstance();

            // Debug mode opens the main menu instead and saves the group nid under lastnotifygroup
            // in the app's settings.
            if (a.isDebugMode()) {
                intent.setClass(context, MainmenuActivity.class);

                MessageUtil msgu = new MessageUtil();
                msgu.saveSetting(ConnectionConfig.appName, "lastnotifygroup", String.valueOf(groupnum));
                msgu.applySetting(ConnectionConfig.appName);
            } else {
                intent.setClass(context, LiveViewAAO.class);
            }
        }
        else { // 이벤트 날라올때 녹화화면 실행시킬 곳
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int camnum = camera.nid;
            intent.putExtra("cameraNID", camnum);
            intent.putExtra("cameraOrder", q);
            intent.putExtra("groupNID", grp.nid);
            intent.putExtra("groupOrder", i);

            // Playback passes the recording id to buildPlayUrl and sends the camera's credentials
            // as extras.
            intent.putExtra("url", camera.buildPlayUrl(recordingId, 0, false));
            intent.putExtra("username", camera.username);
            intent.putExtra("password", camera.password);
            intent.setClass(context, PlaybackAAO.class);
        }

        Log.v("jim_notify", "status = " + notify0);
        notify = notify0; // 알 수 없는 이벤트는 받은 그대로 표시한다
        if (notify0 == null) {
            notify = context.getString(context.getResources().getIdentifier("Event", "string", context.getPackageName()));
        } else {
            // These are case-sensitive substring tests checked in order, and the first match wins.
            // "ADetection" and "Audio" share one label, and an event such as "VMD_motion" maps to
            // the Motion string.
            if (notify0.indexOf("PIRStatus") != -1) {
                notify = context.getString(context.getResources().getIdentifier("PIR", "string", context.getPackageName()));
            } else if (notify0.indexOf("motion") != -1) {
                notify = context.getString(context.getResources().getIdentifier("Motion", "string", context.getPackageName()));
            } else if (notify0.indexOf("CameraTampering") != -1) {
                notify = context.getString(context.getResources().getIdentifier("Camera_Tampering", "string", context.getPackageName()));
            } else if (notify0.indexOf("Network") != -1) {
                notify = context.getString(context.getResources().getIdentifier("Event_Type_Network_Disconnect", "string", context.getPackageName()));
            } else if (notify0.indexOf("schedule") != -1) {
                notify = context.getString(context.getResources().getIdentifier("Schedule", "string", context.getPackageName()));
            } else if (notify0.indexOf("ADetection") != -1) {
                notify = context.getString(context.getResources().getIdentifier("Audio_Detection", "string", context.getPackageName()));
            } else if (notify0.indexOf("Audio") != -1) {
                notify = context.getString(context.getResources().getIdentifier("Audio_Detection", "string", context.getPackageName()));
            } else if (notify0.indexOf("Face") != -1) {
                notify = context.getString(context.getResources().getIdentifier("Face_Detection", "string", context.getPackageName()));
            } else if (notify0.indexOf("Cross") != -1) {
                notify = context.getString(context.getResources().getIdentifier("Crossline_Detection", "string", context.getPackageName()));
            } else if (notify0.indexOf("Object") != -1) {
                notify = context.getString(context.getResources().getIdentifier("Object_Detection", "string", context.getPackageName()));
            }
        }

        AppState a = AppState.getInstance();

        // Debug mode prefixes the message with the device name from the push, so an empty Name
        // gives ":" followed by the label.
        if (a.isDebugMode()) {
            AppState.getInstance();
            if (AppState.isDebugMode()) {
                MessageUtil.showMessage(deviceName + ":" + notify, 0);
            }
        } else {
            MessageUtil.showMessage(notify, 0);
        }

        String mode = "";
        if (recordingState == 0)
            mode = this.context.getString(this.context.getResources().getIdentifier("Live_View", "string", this.context.getPackageName()));
        else
            mode = this.context.getString(this.context.getResources().getIdentifier("Playback", "string", this.context.getPackageName()));

        NotificationManager notifyMgr = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so tapping the notification opens the latest push's target.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        int ico = 0;
        AppState.getInstance();
        if (AppState.isDebugMode())
            ico = context.getResources().getIdentifier("app_icon_panotube", "drawable", context.getPackageName());
        else
            ico = context.getResources().getIdentifier("app_icon", "drawable", context.getPackageName());

        String nam = "";
        // The title prefers the stored altName, then the Name from the message, then the bare id.
        // With no altName, Name "Door" and id "A1", the title is "Door(A1) " followed by the
        // label.
        if (!camera.altName.equals("")) {
            Log.v("jim_push", "cam name != null = " + camera.altName);
            nam = camera.altName + "(" + deviceId + ") " + notify;
        } else if (!deviceName.equals("")) {
            Log.v("jim_push", "deviceName != block = " + deviceName);
            nam = deviceName + "(" + deviceId + ") " + notify;
        } else {
            Log.v("jim_push", "deviceName = block = " + deviceName);
            nam = deviceId + " " + notify;
        }

        Notification noti = new Notification.Builder(this.context).setContentTitle(nam).setContentText(mode).setSmallIcon(ico).setContentIntent(pendingIntent)
                .build();

        if (!camera.altName.equals("")) {
            noti.tickerText = camera.altName + ": " + notify;
        } else if (!deviceName.equals("")) {
            noti.tickerText = deviceName + ": " + notify;
        } else {
            noti.tickerText = notify; 
        }
        noti.flags = 16;
        noti.defaults = Notification.DEFAULT_ALL;
        // Posting with id 0 replaces any earlier push notification instead of stacking them.
        notifyMgr.notify(0, noti);

        // 다른 화면에서 New Event 관련된 푸시알림이 5초 동안은 뜨지 않도록
        busy = true;
        Handler handler = new Handler(Looper.getMainLooper());
        // The reset runs on the main looper after 5000 ms, whatever thread called handlePush.
        handler.postDelayed(new NotifyResetTask(this), 5000);

        return 0;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }
}
