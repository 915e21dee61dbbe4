/*
 * Final step of the AP-list refresh: it tells the activity's adapter the list changed so the rows
 * redraw.
 */
package unnamed;

final class NotifyAdapterRunnable implements java.lang.Runnable {
	private HandlerPostRunnable outer;
	
	NotifyAdapterRunnable(HandlerPostRunnable o) {
		this.outer = o;
	}

	public final void run() {
		this.outer.handler.activity.adapter.notifyDataSetChanged();
	}
}
