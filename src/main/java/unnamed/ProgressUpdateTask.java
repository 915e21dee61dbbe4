/*
 * Main-thread task that maps a clip index and offset onto a 0–1000 seek bar, giving each playlist
 * entry an equal share.
 */
package unnamed;

import a.m.angel.android.RTSPPlaybackAAO;

final class ProgressUpdateTask implements Runnable {
    private PlaybackProgressThread thread;
    private int index;
    private float offset;

    ProgressUpdateTask(PlaybackProgressThread readFrameThread, int index, float offset) {
        this.thread = readFrameThread;
        this.index = index;
        this.offset = offset;
    }

    @Override
    public final void run() {
        // Example: 4 entries, index 2 and offset 0.5 give 250 * 2.5 = 625.
        float progress = (1000f / RTSPPlaybackAAO.getPlayList(this.thread.player).size()) * ((float)this.index + this.offset);
        RTSPPlaybackAAO.getSeekBar(this.thread.player).setProgress((int)progress);
    }
}
