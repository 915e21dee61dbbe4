/*
 * Reacts to the dialog's audio toggle only while the dialog's updating flag is true. It restarts
 * live play for the camera whose nid matches the dialog's camera, then sends all of the dialog's
 * audio settings to that camera.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.LiveViewAAO;
import a.m.angel.android.httptask.RequestCameraTask;

import android.widget.CompoundButton;

import java.util.Properties;

final class AudioSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private CameraAudioConfigDialog owner;

    AudioSwitchListener(CameraAudioConfigDialog cameraAudioConfigDialog) {
        this.owner = cameraAudioConfigDialog;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.owner.updating) {
            LiveViewAAO liveView = (LiveViewAAO)this.owner.getActivity();
            Camera[] cameras = AppState.getInstance().cameras;
            if (cameras != null) {
                int i;
                // Linear search for the first non-null camera with the same nid. When none
                // matches, i ends equal to cameras.length and nothing is done.
                for (i = 0; i < cameras.length && (cameras[i] == null || cameras[i].nid != this.owner.camera.nid); i++) {
                }
                if (i < cameras.length) {
                    // Play for that index is stopped and restarted at "vga" before the config is
                    // sent.
                    liveView.stopPlay(i);
                    liveView.startPlay(i, "vga");
                    Properties properties = CameraAudioConfigDialog.buildAudioProperties(this.owner);
                    RequestCameraTask requestCameraTask = new RequestCameraTask();
                    requestCameraTask.setCamera(this.owner.camera);
                    // begin is called before setConfigProps, and the dialog's taskCallback
                    // receives the result.
                    requestCameraTask.begin();
                    requestCameraTask.setConfigProps(this.owner.taskCallback, properties);
                }
            }
        }
    }
}
