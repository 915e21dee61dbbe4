/*
 * Runs one tick of the searching countdown on the UI thread. It shows the remaining count in the
 * wait dialog, decrements it, and asks the activity to reschedule while the count is zero or more.
 * Once the count goes below zero, it resets the count to 120, closes the dialog, shows the failure
 * hint with its help link and hides the yes button.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

final class SearchingUiUpdater implements Runnable {
	private SearchingMessageRunnable owner;

	SearchingUiUpdater(SearchingMessageRunnable runnable) {
		this.owner = runnable;
	}

	@Override
    public final void run() {
        // The message shows the count before the decrement. A count of 0 is therefore displayed
        // once more before it drops to -1 and ends the countdown.
        V7AddCameraActivity.getWaitDialog(owner.activity).setMessage(owner.activity.getString(
                owner.activity.getResources().getIdentifier("searching_tip", "string", owner.activity.getPackageName())) + " " + V7AddCameraActivity.getCountdown(owner.activity));
        V7AddCameraActivity.decrementCountdown(owner.activity);

        if (V7AddCameraActivity.getCountdown(owner.activity) >= 0) {
            V7AddCameraActivity.rescheduleCheck(owner.activity);
            return;
        }
        V7AddCameraActivity.resetCountdown(owner.activity, 120);
        if (V7AddCameraActivity.getWaitDialog(owner.activity) != null) {
            if (V7AddCameraActivity.getWaitDialog(owner.activity).isShowing()) {
                V7AddCameraActivity.getWaitDialog(owner.activity).dismiss();
            }
        }
        LinearLayout failHint = (LinearLayout) owner.activity.findViewById(
                owner.activity.getResources().getIdentifier("failed_hint", "id", owner.activity.getPackageName()));
        // The hint layout may be missing. The yes button and help link are looked up only inside
        // this check.
        if (failHint != null) {
            failHint.setVisibility(View.VISIBLE);

            Button yesBtn = (Button) owner.activity.findViewById(
                    owner.activity.getResources().getIdentifier("yesBtn", "id", owner.activity.getPackageName()));
            TextView howCanIDo = (TextView) owner.activity.findViewById(
                    owner.activity.getResources().getIdentifier("how_can_i_do", "id", owner.activity.getPackageName()));

            View.OnClickListener helpListener = V7AddCameraActivity.getHelpListener(owner.activity);
            howCanIDo.setOnClickListener(helpListener);
            yesBtn.setVisibility(View.GONE);
        }
    }
}
