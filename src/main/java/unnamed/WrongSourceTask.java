/*
 * UI-thread task that hides the playback progress bar and shows the Wrong_video_source message
 * through MessageUtil with argument 0.
 */
package unnamed;

import a.m.angel.android.RTSPPlaybackAAO;

import android.view.View;

final class WrongSourceTask implements Runnable {
    private RtspCallbackImpl holder;

    WrongSourceTask(RtspCallbackImpl owner) {
        this.holder = owner;
    }

    @Override
    public final void run() {
        // GONE also frees the bar's layout space.
        RTSPPlaybackAAO.getProgressBar(this.holder.player).setVisibility(View.GONE);
        MessageUtil.showMessage("Wrong_video_source", 0);
    }
}
