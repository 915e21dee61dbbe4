/*
 * Handles a back-button tap in three steps: it dims the button to half opacity, schedules a
 * restore for 100 ms later on the main looper, and then performs the activity's back navigation.
 */
package unnamed;

import a.m.angel.android.ManageSnapshotAAO;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class BackClickListener4 implements View.OnClickListener {
		
		/**
		 * Read by DelayedRunnable and AlphaResetRunnable5 to reach the activity whose button they
		 * restore.
		 */
		final ManageSnapshotAAO activity;
		
		public BackClickListener4(final ManageSnapshotAAO anActivity) {
			super();
			this.activity = anActivity;
		}
		
		@Override
		public final void onClick(final View view) {
			ManageSnapshotAAO.getBackButton(activity).setAlpha(0.5F);
			new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(BackClickListener4.this), 100);
			activity.onBackPressed();
		}
		
	}
