/*
 * Dialog fragment with an audio on/off toggle and input and output gain bars for one camera.
 * onCreateDialog inflates the layout by resource name, attaches the listeners and asks the camera
 * for its current audio settings through taskCallback. The listeners send the settings built by
 * buildAudioProperties back to the camera, but only while updating is true. updating starts false
 * and is set true after values are loaded into the widgets, as AudioSettingsApplier does.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.httptask.RequestCameraTask;
import a.m.angel.android.httptask.RequestCameraTask.Callback;
import a.m.angel.android.ui.AudioConfigCallback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import java.util.Properties;

public final class CameraAudioConfigDialog extends DialogFragment {
    private AlertDialog dialog = null;
    public Camera camera = null;
    private CompoundButton.OnCheckedChangeListener switchListener = new AudioSwitchListener(this);

    ToggleButton audioSwitch = null;
    /**
     * Shared by the initial settings read and every config write made by the listeners.
     */
    Callback taskCallback = new AudioConfigCallback(this);
    private SeekBar.OnSeekBarChangeListener gainListener = new GainSeekBarListener(this);
    SeekBar inputGainBar = null;
    SeekBar outputGainBar = null;
    /**
     * Gate checked by the switch and gain listeners. While it is false, widget changes are not
     * sent to the camera.
     */
    volatile boolean updating = false;

    /** Collects the dialog's current audio settings as camera config properties. */
    static Properties buildAudioProperties(CameraAudioConfigDialog dialog) {
        Properties properties = new Properties();
        // Reads the widgets directly, so it works only after onCreateDialog has bound them.
        if (dialog.audioSwitch.isChecked()) {
            properties.setProperty("Audio.A0.Enabled", "yes");
        } else {
            // The toggle becomes "yes" or "no", and each gain becomes its bar's progress as a
            // decimal string, for example progress 50 gives "50".
            properties.setProperty("Audio.A0.Enabled", "no");
        }
        properties.setProperty("AudioSource.A0.InputGain", Integer.toString(dialog.inputGainBar.getProgress()));
        properties.setProperty("AudioSource.A0.OutputGain", Integer.toString(dialog.outputGainBar.getProgress()));
        return properties;
    }

    @Override // android.app.DialogFragment
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        // Without an attached activity no dialog is built and null is returned.
        if (context == null) {
            return null;
        }
        Resources resources = context.getResources();
        // Styles, layouts, strings and ids are looked up by name at runtime, and getIdentifier
        // returns 0 for a name it cannot find.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, resources.getIdentifier("TransparentDialog", "style", context.getPackageName()));
        View view = LayoutInflater.from(context).inflate(resources.getIdentifier("cfg_cam_aud_dlg", "layout", context.getPackageName()), null);
        builder.setView(view);
        builder.setMessage(resources.getIdentifier("Camera_Audio", "string", context.getPackageName())).setPositiveButton(resources.getIdentifier("OK", "string", context.getPackageName()), new AudioConfigOkListener(this));
        this.dialog = builder.create();
        this.audioSwitch = (ToggleButton) view.findViewById(resources.getIdentifier("audioSwitch", "id", context.getPackageName()));
        // Listeners are attached before any values are loaded. updating is still false at this
        // point, so these early changes are not sent.
        this.audioSwitch.setOnCheckedChangeListener(this.switchListener);
        this.inputGainBar = (SeekBar) view.findViewById(resources.getIdentifier("inputGainBar", "id", context.getPackageName()));
        this.inputGainBar.setOnSeekBarChangeListener(this.gainListener);
        this.outputGainBar = (SeekBar) view.findViewById(resources.getIdentifier("outputGainBar", "id", context.getPackageName()));
        this.outputGainBar.setOnSeekBarChangeListener(this.gainListener);
        RequestCameraTask task = new RequestCameraTask();
        task.setCamera(this.camera);
        task.begin();
        // The fetch runs asynchronously, and its result reaches the widgets through taskCallback.
        task.getAudioSettings(this.taskCallback);
        return this.dialog;
    }
}
