/*
 * Restores the back button to full opacity, running on the UI thread at the end of the delayed
 * step of the back-click fade.
 */
package unnamed;

import a.m.angel.android.ManageSnapshotAAO;

final class AlphaResetRunnable5 implements Runnable {
		
		private DelayedRunnable runnable;
		
		AlphaResetRunnable5(final DelayedRunnable aRunnable) {
			super();
			this.runnable = aRunnable;
		}
		
		@Override
		public final void run() {
			ManageSnapshotAAO.getBackButton(runnable.listener.activity).setAlpha(1F);
		}
		
	}
