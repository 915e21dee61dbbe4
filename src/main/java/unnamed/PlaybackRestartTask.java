/*
 * UI-thread task that hides the progress bar, stops and joins any running PlaybackProgressThread,
 * then starts a fresh one from the holder's index and offset.
 */
package unnamed;

import a.m.angel.android.RTSPPlaybackAAO;

final class PlaybackRestartTask implements Runnable {
    private RtspCallbackImpl holder;

    PlaybackRestartTask(RtspCallbackImpl owner) {
        this.holder = owner;
    }

    @Override
    public final void run() {
        RTSPPlaybackAAO.getProgressBar(holder.player).setVisibility(8);
        if (RTSPPlaybackAAO.getFetchThread(holder.player) != null) {
            try {
                RTSPPlaybackAAO.getFetchThread(holder.player).stopRequested = true;
                // join blocks this thread until the old loop sees stopRequested, which its 500 ms
                // sleep steps bound to about half a second.
                RTSPPlaybackAAO.getFetchThread(holder.player).join();
                RTSPPlaybackAAO.getFetchThread(holder.player).interrupt();
                RTSPPlaybackAAO.setFetchThread(holder.player, (PlaybackProgressThread)null);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        RTSPPlaybackAAO.setFetchThread(this.holder.player, new PlaybackProgressThread(this.holder.player, this.holder.index, this.holder.offset));
        RTSPPlaybackAAO.getFetchThread(this.holder.player).start();
    }
}
