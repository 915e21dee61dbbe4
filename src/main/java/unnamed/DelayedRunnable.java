/*
 * Runs on the main looper after the back-click delay and posts the opacity restore through the
 * activity's runOnUiThread.
 */
package unnamed;

final class DelayedRunnable implements Runnable {
		
		final BackClickListener4 listener;
		
		DelayedRunnable(final BackClickListener4 listener) {
			super();
			this.listener = listener;
		}
		
		@Override
		public final void run() {
			listener.activity.runOnUiThread(new AlphaResetRunnable5(DelayedRunnable.this));
		}
		
	}
