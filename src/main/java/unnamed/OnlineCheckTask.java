/*
 * Polls every 100 ms on the activity's alt handler. Each camera slot that has a status holder and
 * an active AppState slot is marked online through updateStatusFor.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

import android.util.Log;

public final class OnlineCheckTask implements Runnable {
	private MainmenuActivity activity;

    public OnlineCheckTask(MainmenuActivity mainmenuActivity) {
        activity = mainmenuActivity;
    }

    @Override
    public final void run() {
        int cameraCount = activity.cameraGroup.getCameraCount();
        // The loop bound comes from the group's camera count, so the cameras and status-handler
        // arrays must be at least that long.
        for(int i = 0; i < cameraCount; i++) {
            if(MainmenuActivity.getCameras(activity)[i] != null && MainmenuActivity.getStatusHandlers(activity)[i] != null) {
                if (AppState.getInstance().isSlotActive(i)) {
                    Log.d("zzzmm", "chk_online: online");
                    MainmenuActivity.updateStatusFor(activity, i, MainmenuActivity.getCameras(activity)[i], MainmenuActivity.getStatusHandlers(activity)[i].nameView, 0, 3);
                }
            }
        }
        // Posting itself again makes this run repeat until its callbacks are removed from that
        // handler.
        MainmenuActivity.getAltHandler(activity).postDelayed(this, 100);
    }
}
