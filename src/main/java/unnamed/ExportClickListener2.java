/*
 * Starts an export. It clears the activity's loaded flag, shows progress, and runs ExportRunnable
 * on a new thread so saving stays off the UI thread.
 */
package unnamed;

import a.m.angel.android.ManageSnapshotAAO;

import android.view.View;

public final class ExportClickListener2 implements View.OnClickListener {
		final ManageSnapshotAAO activity;
		
		public ExportClickListener2(final ManageSnapshotAAO anActivity) {
			super();
			this.activity = anActivity;
		}
		
		@Override
		public final void onClick(final View view) {
			activity.loaded = false;
			ManageSnapshotAAO.showProgress(activity);
			new Thread(new ExportRunnable(ExportClickListener2.this)).start();
		}
		
}
