/*
 * Polls until a camera is found, re-posting itself every 500 ms on the handler returned by
 * getSearchTask. When the camera is found it sends that handler a message with what = 1 and queues
 * no further poll. It also stops polling once the local search is marked done. Reusing the same
 * instance keeps startTime and lastPromptTime across polls.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

final class ApWaitRunnable implements Runnable {
    private CameraAddHandler host;

    // 上次顯示提醒訊息的時間
    private long lastPromptTime = 0;

    // 開始等待的時間
    private long startTime;

    ApWaitRunnable(CameraAddHandler host) {
        this.host = host;
        this.startTime = System.currentTimeMillis();
    }

    public final void run() {
        Log.v("zzz", "thread start !!!!!!");
        Message message = new Message();
        if (V6AddCameraActivity.isCameraFound(host.activity)) {
            message.what = 1;
            V6AddCameraActivity.getSearchTask(host.activity).sendMessage(message);
        } else {
            Log.v("zzz", "thread delay 0.5 sec !!!!!!");

            // 超過 1 分鐘，每 10 秒，顯示一次訊息
            long now = System.currentTimeMillis();
            // After one minute of waiting, the prompt shows at most every ten seconds. Example: at
            // 65 s with lastPromptTime 0, both tests pass and the toast shows; polls from 65.5 s
            // fail the ten-second test until just after 75 s.
            if (now - startTime > 60 * 1000
                    && now - lastPromptTime > 10 * 1000) {
                lastPromptTime = now;
                MessageUtil.showMessage(
                        ResourceUtil.getString(host.activity, "TXT_PLEASE_CLOSER_AP"),
                        Toast.LENGTH_LONG);
            }

            if (!V6AddCameraActivity.isLocalSearchDone(host.activity)) {
                V6AddCameraActivity.getSearchTask(host.activity)
                        .postDelayed(this, 500);
            }
        }
    }
}
