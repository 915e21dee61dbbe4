/*
 * Cancel button of the weak Wi-Fi dialog built by NextStepClickListener; it finishes that
 * listener's activity.
 */
package unnamed;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnClickListener {
    private NextStepClickListener owner;

    FinishOnCancelListener(NextStepClickListener owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
