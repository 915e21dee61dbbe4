/*
 * Per-channel message handler that turns messages from a channel's video, snapshot and connection
 * tasks into updates of the live-view grid. Each instance is bound to one channel index. It reads
 * and writes that index in the per-channel arrays that LiveViewAAO exposes (cameras, video tasks,
 * retry and layout flags, loading bars, status views) and in the AppState slots. The message code
 * picks the action: starting RTSP, giving frames to the renderer, showing snapshots, hiding
 * loading bars on first decode, recoloring status views, pointing the tasks at a new camera
 * object, and scheduling a VGA retry through VgaRetryRunnable.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.LiveViewAAO;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Date;

public final class ChannelHandler extends Handler {
    final LiveViewAAO liveView;
    int channel = 0;
    private Animation vanishAnimation = null;

    public ChannelHandler(LiveViewAAO l, int idx) {
        this.liveView = l;
        this.channel = idx;
        // getIdentifier returns 0 when no anim with this name is packaged, and loadAnimation then
        // fails, so "vanish_gradually" must exist in the app's resources.
        this.vanishAnimation = AnimationUtils.loadAnimation(liveView, liveView.getResources().getIdentifier("vanish_gradually", "anim", liveView.getPackageName()));
        // The video task for this channel must already exist when the handler is built, because
        // its status is read here.
        switch (LiveViewAAO.getVideoTasks(liveView)[this.channel].status) {
            case 1:
                LiveViewAAO.getCellViews(liveView);
                return;
            case 2:
                LiveViewAAO.getCellViews(liveView);
                return;
            default:
                return;
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        AppState ai = AppState.getInstance();
        // The slot is read once before the switch; case 600 uses it for the peer-connection check
        // and reads the slot again before resetting the retry count.
        CameraState sts = ai.getSlot(this.channel);
        LiveViewAAO.getLiveCameras(liveView);
        int idx = this.channel;
        switch (msg.what) {
            case 0:
                // Code 0 starts RTSP playback of this channel's camera at "qvga".
                LiveViewAAO.playRtsp(liveView, this.channel, LiveViewAAO.getLiveCameras(liveView)[this.channel], 0, "qvga");
                break;
            case 100:
                Log.v("sam_bitmap", "LiveViewAAO ReceiveVideoTask.AMSG_HTTP_NEW_IMAGE");
                DewarpRenderer renderer = liveView.renderer;
                Bitmap yuv_bitmap = (Bitmap) msg.obj;
                // Code 100 stores the bitmap in the renderer's slot for this channel and clears
                // that slot's yuvFrameReady flag. Both renderer arrays are indexed by channel, so
                // they must hold every channel index.
                renderer.bitmaps[idx] = yuv_bitmap;
                renderer.yuvFrameReady[idx] = false;
                break;
            case 200:
                Snapshot snapshot = (Snapshot) msg.obj;
                // For cause 0, the selection indicator shows the snapshot bitmap held by this
                // channel's video task, not the Snapshot object, and then fades out. Cause 1
                // passes the snapshot on to the live view; other causes are dropped.
                switch (snapshot.cause) {
                    case 0:
                        Log.v("sam_bitmap", "LiveViewAAO setImageBitmap");
                        ImageView tmpCellView = LiveViewAAO.getSelectionIndicator(liveView);
                        SpeakerState ti = LiveViewAAO.getVideoTasks(liveView)[this.channel];
                        Log.v("sam_bitmap", "ReceiveVideoTask getSnapshotBitmap");
                        tmpCellView.setImageBitmap(ti.snapshotBitmap);
                        LiveViewAAO.getSelectionIndicator(liveView).setVisibility(View.VISIBLE);
                        LiveViewAAO.getSelectionIndicator(liveView).bringToFront();
                        LiveViewAAO.getSelectionIndicator(liveView).startAnimation(vanishAnimation);
                        break;
                    case 1:
                        LiveViewAAO.passRequest(liveView, snapshot);
                        break;
                    default:
                        break;
                }
                break;
            case 201:
                SpeakerState ti2 = (SpeakerState) msg.obj;
                StringBuilder prompt = new StringBuilder();
                long now = new Date().getTime();
                // The toast joins the "Can_not_create" string and the lower-cased "Snapshots"
                // string with a space, and the last play time is set to the moment of failure.
                prompt.append(liveView.getString(liveView.getResources().getIdentifier("Can_not_create", "string", liveView.getPackageName()))).append(" ").append(liveView.getString(liveView.getResources().getIdentifier("Snapshots", "string", liveView.getPackageName())).toLowerCase());
                Toast.makeText(liveView, prompt.toString(), Toast.LENGTH_LONG).show();
                LiveViewAAO.setLastPlayTime(liveView, now);
                break;
            case 202:
                try {
                    // The list refresh is posted to the UI thread of the current LiveViewAAO
                    // instance; if there is none, or posting throws, nothing happens.
                    if (LiveViewAAO.getCurrent() != null) {
                        LiveViewAAO.getCurrent().runOnUiThread(new RefreshListRunnable(this));
                    }
                } catch (Exception e) {
                }
                break;
            case 600:
                // The first-frame delay is logged only in a release build, in single-cell layout,
                // and only after a timestamp has been set. For example, 2500 ms since the
                // timestamp logs "2.500000". Resetting the timestamp to 0 keeps later frames from
                // logging again.
                if (AppState.isReleaseBuild() && LiveViewAAO.getLayout(liveView).layoutMode == 1 && AppState.getInstance().timestamp > 0) {
                    float time = ((float) (System.currentTimeMillis() - AppState.getInstance().timestamp)) / 1000.0f;
                    try {
                        AppLogger.getInstance().write(String.format("%f", new Object[]{time}));
                    } catch (Exception e2) {
                    }
                    AppState.getInstance().timestamp = 0;
                }
                // On first decode, the retry flag is set and the layout flag cleared for this
                // channel; case 901 later checks the retry flag before it hides the loading bar.
                LiveViewAAO.getRetryFlags(liveView)[this.channel] = true;
                LiveViewAAO.getLayoutFlags(liveView)[this.channel] = false;
                Log.v("zzz_liveview", "ch" + this.channel + ": first_dec, pb=" + LiveViewAAO.getLayoutFlags(liveView)[this.channel]);
                if (AppState.getInstance().isEnabledAt(this.channel)) {
                    LiveViewAAO.setRecordStartTime(liveView, System.currentTimeMillis());
                }
                // layoutMode is the cell count. In mode 1, only the selected channel's bar is
                // hidden. In multi-cell modes the bar index is channel % layoutMode, so channel 9
                // in a 4-cell layout hides bar 1.
                switch (LiveViewAAO.getLayout(liveView).layoutMode) {
                    case 1:
                        if (LiveViewAAO.getLayout(liveView).loadingBars[this.channel] != null && this.channel == LiveViewAAO.getSelectedIndex(liveView)) {
                            LiveViewAAO.getLayout(liveView).loadingBars[this.channel].setVisibility(View.GONE);
                        }
                        break;
                    case 4:
                    case 8:
                    case 12:
                    case 16:
                    case 24:
                        if (LiveViewAAO.getLayout(liveView).loadingBars[this.channel % LiveViewAAO.getLayout(liveView).layoutMode] != null) {
                            LiveViewAAO.getLayout(liveView).loadingBars[this.channel % LiveViewAAO.getLayout(liveView).layoutMode].setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
                // The camera for this channel is read and handed to the renderer while the live
                // view is locked, so the slot cannot change between the null check and the call.
                synchronized (liveView) {
                    if (LiveViewAAO.getLiveCameras(liveView)[this.channel] != null) {
                        liveView.renderer.setCamera(LiveViewAAO.getLiveCameras(liveView)[this.channel], this.channel);
                    }
                }
                // A peer connection is created only when the app is ready, the slot is not a
                // direct connection (directConn != 1), and the connection object is not already in
                // state 1.
                if (AppState.isReady() && sts != null && sts.directConn != 1) {
                    WebRtcChannel conn = ai.getCameraStatus(idx);
                    if (conn != null && conn.connectionState != 1) {
                        conn.createPeerConnection();
                    }
                }
                CameraState sts_slot = ai.getSlot(idx);
                // A successful first decode resets the slot's retry counter.
                if (sts_slot != null) {
                    sts_slot.retryCount = 0;
                }
                liveView.updateStatusTexts();
                break;
            case 612:
                Log.v("zzz_liveview", "AMSG_VIDEO_CLOSE index = " + this.channel);
                // Only layouts with more than 4 cells clear the center image when the video
                // closes.
                if (LiveViewAAO.getLayout(liveView).layoutMode > 4) {
                    LiveViewAAO.getLayout(liveView).centerImages[this.channel].setImageBitmap(null);
                }
                break;
            case 613:
                if (LiveViewAAO.getVideoTasks(liveView)[this.channel] != null) {
                    LiveViewAAO.getVideoTasks(liveView)[this.channel].stop();
                }
                break;
            case 801:
                // Code 801 acts on the selected index, not on this handler's channel: it disables
                // that slot and hides its recording block.
                ai.setEnabled(LiveViewAAO.getSelectedIndex(liveView), false);
                LiveViewAAO.getLayout(liveView).setRecBlockVisible(LiveViewAAO.getSelectedIndex(liveView), false);
                break;
            case 901:
                // Each 901 message increments the pending-click counter under the lock on the
                // layout-flags array. From the second message on, if the channel's retry flag is
                // set, pending PTZ handler messages are dropped, the layout flag is cleared and
                // the loading bar is hidden.
                synchronized (LiveViewAAO.getLayoutFlags(liveView)) {
                    LiveViewAAO.incrementPendingClicks(liveView);
                    if (LiveViewAAO.getPendingClicks(liveView) >= 2 && LiveViewAAO.getRetryFlags(liveView)[this.channel]) {
                        LiveViewAAO.getPtzHandler(liveView).removeCallbacksAndMessages(null);
                        LiveViewAAO.getLayoutFlags(liveView)[this.channel] = false;
                        LiveViewAAO.getLayout(liveView).loadingBars[this.channel].setVisibility(View.GONE);
                    }
                    break;
                }
            case 1000:
                AppState.getInstance().getSlot(this.channel);
                // Code 1000 colors the status view with the channel color. The protocol color view
                // copies that color when it is -65536 (opaque red); otherwise it takes the status
                // color. msg.obj must be an Integer, and status texts are refreshed only when it
                // equals 1000.
                int sc = LiveViewAAO.getLayout(liveView).getChannelColor(this.channel);
                LiveViewAAO.getLayout(liveView).statusViews[this.channel].setBackgroundColor(sc);
                ImageView ti3 = LiveViewAAO.getLayout(liveView).colorViews[this.channel];
                Log.v("zzz_liveview", "ch" + this.channel + " protocol icon  color = " + sc + " connstatus color = " + LiveViewAAO.getLayout(liveView).getStatusColor(this.channel, -1));
                if (sc == -65536) {
                    ti3.setBackgroundColor(-65536);
                } else {
                    ti3.setBackgroundColor(LiveViewAAO.getLayout(liveView).getStatusColor(this.channel, -1));
                }
                if (((Integer) msg.obj).intValue() == 1000) {
                    liveView.updateStatusTexts();
                }
                break;
            case 1100:
                Camera cam;
                try {
                    Log.e("zzz_liveview", "lv: handle_switch_to_ice: msg.obj=" + msg.obj);
                    // Code 1100 points every existing per-channel task (fisheye info, PTZ, motion,
                    // camera requests) at the new camera object, sets the video task's connectMode
                    // to 1 and refreshes the status color. Any exception, including a missing
                    // video task, is only logged.
                    if (msg.obj != null) {
                        cam = (Camera) msg.obj;
                        if (LiveViewAAO.getFisheyeInfoTasks(liveView)[idx] != null) {
                            LiveViewAAO.getFisheyeInfoTasks(liveView)[idx].camera = cam;
                        }
                        if (LiveViewAAO.getPtzControllers(liveView)[idx] != null) {
                            LiveViewAAO.getPtzControllers(liveView)[idx].setCamera(cam, idx);
                        }
                        if (LiveViewAAO.getMotionTasks(liveView)[idx] != null) {
                            LiveViewAAO.getMotionTasks(liveView)[idx].setCamera(cam);
                        }
                        if (LiveViewAAO.getRequestCameraTasks(liveView)[idx] != null) {
                            LiveViewAAO.getRequestCameraTasks(liveView)[idx].setCamera(cam);
                        }
                        LiveViewAAO.getVideoTasks(liveView)[idx].connectMode = 1;
                        Log.d("zzz_liveview", "lv: handle_switch_to_ice: idx=" + this.channel + ", " + LiveViewAAO.getVideoTasks(liveView)[this.channel].status + ", " + this + ", " + LiveViewAAO.getVideoTasks(liveView)[this.channel]);
                        liveView.layout.updateStatusColor(this.channel, LiveViewAAO.getVideoTasks(liveView)[this.channel].status);
                    }
                } catch (Exception e) {
                    Log.e("zzz_liveview", "lv: handle_switch_to_ice: e=" + Log.getStackTraceString(e));
                }
                break;
            case 1101:
                try {
                    LiveViewAAO.getLayout(liveView);
                    // The retry button gets a fresh tag object before it is shown; any exception
                    // here is swallowed.
                    AbstractViewerLayout.getRetryButtons()[this.channel].setTag(new Object());
                    LiveViewAAO.getLayout(liveView).showRetryButton(this.channel, true);
                } catch (Exception e4) {
                }
                break;
            case 1102:
                Log.v("zzz_liveview", "ch" + this.channel + " AMSG_CONNECT_RETRY");
                // stop the play
                liveView.stopPlay(this.channel);
                // retry with VGA after 2 seconds
                Handler myHandler = new Handler(Looper.getMainLooper());
                // The retry is posted on a new main-looper Handler, so removeCallbacksAndMessages
                // on this handler does not cancel it.
                myHandler.postDelayed(new VgaRetryRunnable(this), 2000);
                break;
            case 1103:
                Log.v("zzz_liveview", "ch" + this.channel + " AMSG_MIPCAM_CONNECT_RETRY");
                liveView.updateStatusTexts();
                // The connection object for this channel, when one exists, is marked closing.
                WebRtcChannel conn = ai.getCameraStatus(this.channel);
                if (conn != null) {
                    conn.closing = true;
                }
                break;
            case 1104:
                // An unsupported video format only refreshes the status texts.
                Log.v("zzz_liveview", "ch" + this.channel + " AMSG_VIDEO_FORMAT_UNSUPPORT");
                liveView.updateStatusTexts();
                break;
            default:
                break;
        }
    }
}
