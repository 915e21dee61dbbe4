/*
 * Runnable that hides the RTSP player's progress bar, reaching the player through the
 * RtspCallbackImpl it holds.
 */
package unnamed;

import a.m.angel.android.RTSPPlaybackAAO;

final class HideViewTask implements Runnable {
    private RtspCallbackImpl holder;

    HideViewTask(RtspCallbackImpl owner) {
        this.holder = owner;
    }

    @Override
    public final void run() {
        // Visibility 8 is View.GONE, so the bar also stops taking layout space.
        RTSPPlaybackAAO.getProgressBar(this.holder.player).setVisibility(8);
    }
}
