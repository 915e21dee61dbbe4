/*
 * Dialog click listener that ignores both the click and the screen given to its constructor; it
 * keeps no state.
 */
package unnamed;

import a.m.angel.android.EventSettingsAAO;

import android.content.DialogInterface;

/**DoNothingDialogListener
 *
 */
public final class NoOpDialogListener2 implements DialogInterface.OnClickListener {
    
    public NoOpDialogListener2(EventSettingsAAO screen) {
    }

    @Override
    public final void onClick(DialogInterface dialogInt, int which) {
    }
}
