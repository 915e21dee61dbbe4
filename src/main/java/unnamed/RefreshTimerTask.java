/*
 * Each run clears the relayed and full-of-user flags of every camera idle for at least 30 s whose
 * roster state is not 1, if a chat manager exists. Then it reposts itself 7500 ms later on the
 * main handler.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

public final class RefreshTimerTask implements Runnable {

	private MainmenuActivity activity;

	public RefreshTimerTask(MainmenuActivity parent) {
		this.activity = parent;
	}

	@Override
	public void run() {
		int i = 0;
		// Read once per run; lastActivity, relayed, fullOfUser and cameras must all be at least
		// this long.
		int n = activity.cameraGroup.getCameraCount();
		while(i<n) {
			synchronized(MainmenuActivity.getLastActivity(activity)) {
				if(System.currentTimeMillis() - MainmenuActivity.getLastActivity(activity)[i] >= 30000
						&& MainmenuActivity.getChatManager() != null
						&& MainmenuActivity.getChatManager().getRosterOnlineState(MainmenuActivity.getCameras(activity)[i]) != 1)
				{
					MainmenuActivity.getRelayed(activity)[i] = false;
					MainmenuActivity.getFullOfUser(activity)[i] = false;
				}
				++i;
			}
		}
		MainmenuActivity.getMainHandler(activity).postDelayed(this,
					7500);
	} 
}
