/*
 * Checked-change listener whose callback does nothing for any state. The EditCameraAAO passed to
 * the constructor is not kept.
 */
package unnamed;

import a.m.angel.android.EditCameraAAO;

import android.widget.CompoundButton;

public final class NoOpCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * No Op Listener.
     * @param activity EditCameraAAO
     */
    public NoOpCheckedListener(final EditCameraAAO activity) { }
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        /* left blank */
    }
}
