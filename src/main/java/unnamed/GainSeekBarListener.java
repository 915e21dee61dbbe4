/*
 * Sends the dialog's audio settings to the camera when the user releases either gain bar. Changes
 * made during a drag are ignored, so each drag sends at most one request.
 */
package unnamed;

import a.m.angel.android.httptask.RequestCameraTask;

import android.widget.SeekBar;

import java.util.Properties;

final class GainSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private CameraAudioConfigDialog owner;

    GainSeekBarListener(CameraAudioConfigDialog cameraAudioConfigDialog) {
        this.owner = cameraAudioConfigDialog;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Nothing is sent while the dialog's updating flag is false.
        if (this.owner.updating) {
            // The whole set is sent, including the toggle state and both gains, not only the bar
            // that moved.
            Properties properties = CameraAudioConfigDialog.buildAudioProperties(this.owner);
            RequestCameraTask requestCameraTask = new RequestCameraTask();
            requestCameraTask.setCamera(this.owner.camera);
            requestCameraTask.begin();
            requestCameraTask.setConfigProps(this.owner.taskCallback, properties);
        }
    }
}
