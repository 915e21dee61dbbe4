/*
 * Passes the client's channel with values 5 and 3 to showCameraStatus on the main menu instance,
 * if one exists.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

final class ModeFiveNotifier implements Runnable {
	private SseClient client;

	ModeFiveNotifier(SseClient client) {
		this.client = client;
	}

	public final void run() {
		if (MainmenuActivity.instance != null)
			MainmenuActivity.instance.showCameraStatus(this.client.channel, 5, 3);
	}
}
