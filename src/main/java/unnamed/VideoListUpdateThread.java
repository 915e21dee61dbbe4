/*
 * Background thread that re-requests the recording list for the player's current date every
 * intervalMs milliseconds until stopRequested is set. It waits in 500 ms sleeps and checks the
 * flag at each step, so a stop takes effect within about half a second and no request follows it.
 */
package unnamed;

import a.m.angel.android.RTSPPlaybackAAO;

import android.util.Log;

public final class VideoListUpdateThread extends Thread {
    private RTSPPlaybackAAO player;
    public volatile boolean stopRequested = false;
    /**
     * The default of 300000 ms (5 minutes) is replaced by the constructor argument.
     */
    private int intervalMs = 300000;

    public VideoListUpdateThread(RTSPPlaybackAAO activity, int intervalMs) {
        this.player = activity;
        this.intervalMs = intervalMs;
    }

    @Override
    public final void run() {
        while(!this.stopRequested) {
            int elapsed = 0;

            while(elapsed < this.intervalMs && !this.stopRequested) {
                try {
                    Thread.sleep(500L);
                    // Only completed sleeps count; an interrupted sleep adds nothing to elapsed.
                    elapsed += 500;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if(this.stopRequested) {
                break;
            }

            Log.v("zzz_rtspplayer", "update video list getCloudRecordList");
            RTSPPlaybackAAO.requestRecList(this.player, RTSPPlaybackAAO.getDate(this.player));
        }

        Log.v("zzz_rtspplayer", "MyUpdateVideoListThread stop");
    }
}
