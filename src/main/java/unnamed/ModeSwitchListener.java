/*
 * Copies the toggle of PtControlDialog into its mode field, 1 when checked and 0 when not. Nothing
 * is saved until OkClickListener runs.
 */
package unnamed;

import android.widget.CompoundButton;

final class ModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private PtControlDialog owner;

    ModeSwitchListener(PtControlDialog ptControlDialog) {
        this.owner = ptControlDialog;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.owner.mode = 1;
        } else {
            this.owner.mode = 0;
        }
    }
}
