/*
 * Runs on the main thread after an export finishes. It reads the activity's loaded flag and the
 * failed flag of the ExportRunnable that posted it, shows the outcome toast and closes the
 * progress dialog.
 */
package unnamed;

import a.m.angel.android.ManageSnapshotAAO;

import android.util.Log;
import android.widget.Toast;

final class ExportToastRunnable implements Runnable {
		
		private ExportRunnable exportRunnable;
		
		ExportToastRunnable(final ExportRunnable run) {
			super();
			this.exportRunnable = run;
		}
		
		@Override
		public final void run() {
			// Shows Export_Success (TEXT_ERR_FAIL_WRITE_FILE if a save failed) if any item was
			// selected, otherwise No_Item_Selected, then dismisses the progress dialog if it is
			// still showing.
			try {
				(exportRunnable.listener.activity.loaded ? Toast.makeText(
					exportRunnable.listener.activity,
					exportRunnable.listener.activity.getString(exportRunnable.listener.activity.getResources().getIdentifier(exportRunnable.failed ? "TEXT_ERR_FAIL_WRITE_FILE" : "Export_Success", "string", exportRunnable.listener.activity.getPackageName())),
					Toast.LENGTH_LONG) : Toast.makeText(
					exportRunnable.listener.activity,
					exportRunnable.listener.activity.getString(exportRunnable.listener.activity.getResources().getIdentifier("No_Item_Selected", "string", exportRunnable.listener.activity.getPackageName())),
					Toast.LENGTH_LONG)).show();
				// The dialog may be null or already closed, so dismiss is called only when it
				// exists and is showing.
				if ((ManageSnapshotAAO.getProgressDialog(exportRunnable.listener.activity) != null) && ManageSnapshotAAO.getProgressDialog(exportRunnable.listener.activity).isShowing()) {
					ManageSnapshotAAO.getProgressDialog(exportRunnable.listener.activity).dismiss();
				}
			} catch (Exception excp) {
				// If showing the toast throws, the dismissal is skipped and the dialog stays up;
				// either way the exception is only logged.
				Log.e("zzz", "toast: show: e=" + Log.getStackTraceString(excp));
			}
		}
		
	}
