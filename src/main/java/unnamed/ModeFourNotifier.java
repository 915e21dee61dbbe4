/*
 * Passes the client's channel with values 4 and 3 to showCameraStatus on the main menu instance,
 * if one exists.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

final class ModeFourNotifier implements Runnable {
	private SseClient client;

	ModeFourNotifier(SseClient client) {
		this.client = client;
	}

	public final void run() {
		if (MainmenuActivity.instance != null)
			MainmenuActivity.instance.showCameraStatus(this.client.channel, 4, 3);
	}
}
