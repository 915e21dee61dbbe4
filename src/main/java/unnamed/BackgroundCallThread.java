/*
 * Calls updateBroadcast on the owner with the stored name and description, on this thread instead
 * of the caller's.
 */
package unnamed;

final class BackgroundCallThread extends Thread {
	private YouTubeBroadcaster owner;
	private String name, description;

	BackgroundCallThread(YouTubeBroadcaster out, String name, String desc) {
		super();
		this.owner = out;
		this.name = name;
		this.description = desc;
	}

	public final void run() {
		this.owner.updateBroadcast(this.name, this.description);
	}
}
