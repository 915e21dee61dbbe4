/*
 * Snapshot button handler. It shows a snapshot message and plays the click animation, then
 * requests a snapshot of the selected channel. The request goes through the channel's video task
 * or through the renderer, depending on the layout size.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public final class SnapshotClickListener implements View.OnClickListener {
	private LiveViewAAO liveView;
	
	private SnapshotClickListener(LiveViewAAO l) {
	  liveView = l;
	}

	public SnapshotClickListener(LiveViewAAO l, byte marker) {
	  this(l);
	}
	
	@Override
	public final void onClick(View v) {
        MessageUtil.showMessage("TEXT_SNAPSHOTING", 0);
        Animation what = AnimationUtils.loadAnimation(liveView, liveView.getResources().getIdentifier("indicate_clicked", "anim", liveView.getPackageName()));
        LiveViewAAO.getSnapshotButton(liveView).startAnimation(what);
        // In layouts with more than 4 cells, the snapshot is only flagged on the selected
        // channel's video task, and only while its playState is 1; otherwise the click shows the
        // message and animation and nothing more.
        if (LiveViewAAO.getLayout(liveView).layoutMode > 4) {
            SpeakerState channelTask = LiveViewAAO.getVideoTasks(liveView)[LiveViewAAO.getSelectedIndex(liveView)];
            if (channelTask.playState == 1) {
                channelTask.snapshotRequested = true;
            }
        } else {
            liveView.renderer.setCamera(LiveViewAAO.getLiveCameras(liveView)[LiveViewAAO.getSelectedIndex(liveView)], LiveViewAAO.getSelectedIndex(liveView));
            // Smaller layouts take the snapshot directly from the renderer. The renderer slot is
            // the selected index % 4, so selected index 5 uses slot 1.
            liveView.renderer.doSnapShot(1, LiveViewAAO.getSelectedIndex(liveView) % 4, LiveViewAAO.getSelectedIndex(liveView));
        }
	}
}
