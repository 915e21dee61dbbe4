/*
 * Click handler for the microphone button that turns two-way audio on or off for the selected
 * camera through the shared live session. Turning it on needs a chosen camera, may first start the
 * session, asks model 0 cameras for full-duplex audio, and points the session at the camera or at
 * a local relay port. It then pauses the session task and toggles the speaker through its own
 * listener. Turning it off stops the session task and toggles the speaker back only when it was
 * not muted before. wasMicOn carries that speaker state from one click to the next, and
 * updateMicButton repaints the button after every handled click.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.LiveViewAAO;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.Properties;

public final class MicToggleListener implements View.OnClickListener, View.OnTouchListener {
    private LiveViewAAO liveView;
    /**
     * Holds the speaker-muted state as it was when the mic was last turned on; the off path reads
     * it to decide whether to click the speaker again.
     */
    private boolean wasMicOn;

    private MicToggleListener(LiveViewAAO l) {
        this.liveView = l;
        this.wasMicOn = false;
    }

    public MicToggleListener(LiveViewAAO l, byte marker) {
        this(l);
    }

    /**
     * The button is dimmed to alpha 128 of 255, with a color filter, while audio is enabled, and
     * restored to full opacity otherwise. The return value is always 0.
     */
    public final int updateMicButton() {
        if (LiveViewAAO.getAudioEnabled(liveView)) {
            LiveViewAAO.getMicButton(liveView).setColorFilter(-2130706433);
            LiveViewAAO.getMicButton(liveView).setAlpha(128);
        } else {
            LiveViewAAO.getMicButton(liveView).setColorFilter(null);
            LiveViewAAO.getMicButton(liveView).setAlpha(255);
        }
        return 0;
    }

    @Override
    public final void onClick(View v) {
        Toast errToast;
        // Case 0 (audio off) is the turn-on path, and the default case (audio on) is the turn-off
        // path.
        switch (LiveViewAAO.getAudioEnabled(liveView) ? 1 : 0) {
            case 0:
                // Without a camera in the selected slot, only a message is shown and no state
                // changes.
                if (this.liveView.getCamera(LiveViewAAO.getSelectedIndex(liveView)) == null) {
                    MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA", 0);
                    return;
                }
                // When the session's audioState is 0, this click only starts the session and
                // returns, and a not-supported toast appears if audioState is still 0. The mic
                // itself is enabled on a later click.
                if (LiveViewAAO.getLiveSession(liveView).audioState == 0) {
                    this.liveView.startLiveSession();
                    if (LiveViewAAO.getLiveSession(liveView).audioState == 0) {
                        errToast = Toast.makeText(liveView, liveView.getString(liveView.getResources().getIdentifier("TEXT_NOT_SUPPORT_ON_DEVICE", "string", liveView.getPackageName())), 0);
                        errToast.show();
                    }
                    return;
                } else {
                    // Only model 0 cameras whose video task status is not 3 are sent
                    // Audio.DuplexMode=full; other cameras go straight to enabling.
                    switch (LiveViewAAO.getLiveCameras(liveView)[LiveViewAAO.getSelectedIndex(liveView)].model) {
                        case 0:
                            if (LiveViewAAO.getVideoTasks(liveView)[LiveViewAAO.getSelectedIndex(liveView)].status != 3) {
                                Properties sysProps = new Properties();
                                sysProps.setProperty("Audio.DuplexMode", "full");
                                LiveViewAAO.getRequestCameraTasks(liveView)[LiveViewAAO.getSelectedIndex(liveView)].setSysProps(LiveViewAAO.getRequestCameraCallbacks(liveView)[LiveViewAAO.getSelectedIndex(liveView)], sysProps);
                                Log.d("zzz_liveview", "send_aud: enb_full: cam=" + LiveViewAAO.getRequestCameraTasks(liveView)[LiveViewAAO.getSelectedIndex(liveView)].camera.host + ":" + LiveViewAAO.getRequestCameraTasks(liveView)[LiveViewAAO.getSelectedIndex(liveView)].camera.port);
                                break;
                            }
                            break;
                        default:
                            break;
                    }
                    Toast.makeText(liveView, liveView.getString(liveView.getResources().getIdentifier("TEXT_MICPHONE_ON", "string", liveView.getPackageName())), 0).show();
                    LiveViewAAO.setAudioEnabled(liveView, true);
                    if (LiveViewAAO.getRelayMode(liveView)) {
                        if (LiveViewAAO.isDirectConnected(LiveViewAAO.getSelectedIndex(liveView))) {
                            LiveViewAAO.getLiveSession(liveView).setCamera(LiveViewAAO.getLiveCameras(liveView)[LiveViewAAO.getSelectedIndex(liveView)]);
                        } else {
                            RequestServer stream = AppState.getInstance().getStream(LiveViewAAO.getSelectedIndex(liveView));
                            if (stream != null) {
                                Camera local = new Camera();
                                local.copyFrom(LiveViewAAO.getLiveCameras(liveView)[LiveViewAAO.getSelectedIndex(liveView)]);
                                local.customHostSet = true;
                                local.setHost("127.0.0.1");
                                local.setPort(stream.port);
                                LiveViewAAO.getLiveSession(liveView).setCamera(local);
                            }
                        }
                    } else {
                        LiveViewAAO.getLiveSession(liveView).setCamera(LiveViewAAO.getLiveCameras(liveView)[LiveViewAAO.getSelectedIndex(liveView)]);
                    }
                    LiveViewAAO.getLiveSession(liveView).pauseTask();
                    this.wasMicOn = LiveViewAAO.getSpeakerMuted(liveView);
                    // The speaker state is recorded before it is toggled, so the off path can tell
                    // whether this click changed it.
                    if (!LiveViewAAO.getSpeakerMuted(liveView)) {
                        LiveViewAAO.getSpeakerListener(liveView).onClick(LiveViewAAO.getSpeakerButton(liveView));
                    }
                }
                break;
            default:
                if (LiveViewAAO.getAudioEnabled(liveView)) {
                    Toast.makeText(liveView, liveView.getString(liveView.getResources().getIdentifier("TEXT_MICPHONE_OFF", "string", liveView.getPackageName())), 0).show();
                    LiveViewAAO.setAudioEnabled(liveView, false);
                    LiveViewAAO.getLiveSession(liveView).stopTask();
                    // The speaker is clicked again only if it was not muted when the mic went on,
                    // which restores its earlier state.
                    if (!this.wasMicOn) {
                        LiveViewAAO.getSpeakerListener(liveView).onClick(LiveViewAAO.getSpeakerButton(liveView));
                    }
                }
                break;
        }
        // The repaint goes through the listener that the live view holds, which reads the audio
        // flag just updated above.
        LiveViewAAO.getMicListener(liveView).updateMicButton();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch event delivered to this listener.
        return true;
    }
}
