/*
 * Passes the client's channel with values 0 and 3 to showCameraStatus on the main menu instance,
 * if one exists.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

final class ModeZeroNotifier implements Runnable {
	private SseClient client;

	ModeZeroNotifier(SseClient client) {
		this.client = client;
	}

	public final void run() {
		if (MainmenuActivity.instance != null)
			MainmenuActivity.instance.showCameraStatus(this.client.channel, 0, 3);
	}
}
