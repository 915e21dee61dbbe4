/*
 * Background thread that advances a playback clock in seconds and publishes the current clip index
 * and fractional offset. It starts at the playlist entry's time from toSeconds plus offset times
 * the clip duration. Each pass moves to the next entry once the clock reaches its start time,
 * stores the index and offset on the player and posts ProgressUpdateTask to the main looper. It
 * then waits up to 5 s in 500 ms steps and adds 5 to the clock.
 */
package unnamed;

import a.m.angel.android.RTSPPlaybackAAO;

import android.os.Handler;
import android.os.Looper;

public final class PlaybackProgressThread extends Thread {
    private int index = -1;
    final RTSPPlaybackAAO player;
    private int position = 0;
    /**
     * volatile so a stop request from another thread is seen by both loops.
     */
    public volatile boolean stopRequested = false;

    public PlaybackProgressThread(RTSPPlaybackAAO activity, int index, float offset) {
        this.player = activity;
        this.index = index;
        this.position = RTSPPlaybackAAO.toSeconds(activity, (String) RTSPPlaybackAAO.getPlayList(activity).get(this.index));
        // Example: entry time 3600, duration 300 and offset 0.5 give position 3750.
        this.position = (int)((float)this.position + RTSPPlaybackAAO.getDuration(activity) * offset);
    }

    @Override
    public final void run() {
        while(!this.stopRequested) {
            // At most one entry is advanced per pass, and never past the last entry.
            if(this.index + 1 < RTSPPlaybackAAO.getPlayList(this.player).size() && this.position >= RTSPPlaybackAAO.toSeconds(this.player, (String)RTSPPlaybackAAO.getPlayList(this.player).get(this.index + 1))) {
                ++this.index;
            }

            // Int difference over a float duration gives a fraction: position 3750, entry 3600 and
            // duration 300 give 0.5.
            float offset = (this.position - RTSPPlaybackAAO.toSeconds(this.player, (String)RTSPPlaybackAAO.getPlayList(this.player).get(this.index))) / RTSPPlaybackAAO.getDuration(this.player);
            int currentIndex = this.index;
            RTSPPlaybackAAO.setPlayIndex(this.player, currentIndex);
            RTSPPlaybackAAO.setOffset(this.player, offset);
            (new Handler(Looper.getMainLooper())).post(new ProgressUpdateTask(this, currentIndex, offset));
            int elapsed = 0;

            while(!this.stopRequested && elapsed < 5000) {
                try {
                    sleep(500L);
                    elapsed += 500;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            this.position += 5;
        }

    }
}
