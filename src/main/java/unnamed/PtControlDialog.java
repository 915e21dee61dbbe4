/*
 * Dialog that edits two persisted settings, the mode toggle and the speed bar, both seeded from
 * ConnectionConfig's defaultState and defaultThreshold. Listeners copy the user's edits into the
 * mode and speed fields. OkClickListener clamps speed to 1..100 and saves both values.
 * CancelClickListener4 changes nothing.
 */
package unnamed;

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

public final class PtControlDialog extends DialogFragment {
    private AlertDialog dialog = null;
    /**
     * 1 when the toggle is checked, 0 when unchecked. It starts from defaultState.
     */
    int mode = 0;
    private CompoundButton.OnCheckedChangeListener modeListener = new ModeSwitchListener(this);
    /**
     * Copied to defaultThreshold on OK, after clamping to 1..100.
     */
    int speed = 0;
    private SeekBar.OnSeekBarChangeListener speedListener = new ProgressChangeListener(this);

    @Override // android.app.DialogFragment
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        // Without an attached activity the method returns null.
        if (context == null) {
            return null;
        }
        Resources resources = context.getResources();
        int i = resources.getIdentifier("HalfTransparentDialog", "style", context.getPackageName());
        AlertDialog.Builder builder = new AlertDialog.Builder(context, i);
        View view = LayoutInflater.from(context).inflate(resources.getIdentifier("cfg_pt_ctrl_dlg", "layout", context.getPackageName()), null);
        builder.setView(view);
        builder.setMessage(resources.getIdentifier("PT_Control", "string", context.getPackageName())).setPositiveButton(resources.getIdentifier("OK", "string", context.getPackageName()), new OkClickListener(this)).setNegativeButton(resources.getIdentifier("Cancel", "string", context.getPackageName()), new CancelClickListener4(this));
        // Both fields are seeded before the listeners are attached, so pressing OK without any
        // edit saves the loaded values, apart from the clamp.
        this.mode = ConnectionConfig.getInstance().defaultState;
        ToggleButton toggleButton = (ToggleButton) view.findViewById(resources.getIdentifier("modeSwitch", "id", context.getPackageName()));
        // Any defaultState other than 1 shows the toggle unchecked, but mode keeps the raw value
        // until the toggle is changed.
        if (ConnectionConfig.getInstance().defaultState == 1) {
            toggleButton.setChecked(true);
        } else {
            toggleButton.setChecked(false);
        }
        // Attached after setChecked, so setting the initial state does not reach
        // ModeSwitchListener.
        toggleButton.setOnCheckedChangeListener(this.modeListener);
        this.speed = ConnectionConfig.getInstance().defaultThreshold;
        SeekBar seekBar = (SeekBar) view.findViewById(resources.getIdentifier("speedBar", "id", context.getPackageName()));
        // The bar's progress is also set before its listener is attached. speed holds the raw
        // threshold until OK clamps it.
        seekBar.setProgress(ConnectionConfig.getInstance().defaultThreshold);
        seekBar.setOnSeekBarChangeListener(this.speedListener);
        this.dialog = builder.create();
        return this.dialog;
    }
}
