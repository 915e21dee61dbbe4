/*
 * Run on the main looper by CommandResponseHandler, it schedules NotifyAdapterRunnable through the
 * activity's runOnUiThread.
 */
package unnamed;

final class HandlerPostRunnable implements java.lang.Runnable {
	final CommandResponseHandler handler;
	
	HandlerPostRunnable(CommandResponseHandler h) {
		this.handler = h;
	}

	public final void run() {
		this.handler.activity.runOnUiThread(new NotifyAdapterRunnable(this));
	}
}
