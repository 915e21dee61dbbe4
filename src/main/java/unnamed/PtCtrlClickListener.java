/*
 * Opens a new PtControlDialog fragment tagged cfg_pt_ctrl_dlg on each click; the byte argument of
 * the public constructor is ignored.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.View;

public final class PtCtrlClickListener implements View.OnClickListener {
	private LiveViewAAO liveView;
	
	private PtCtrlClickListener(LiveViewAAO __liveView) {
		this.liveView = __liveView;
	}
	
	public PtCtrlClickListener(LiveViewAAO __liveView, byte flag) {
		this(__liveView);
	}
	
	@Override
	public final void onClick(View v) {
		PtControlDialog fm = new PtControlDialog();

		LiveViewAAO.getLiveCameras(this.liveView);
		LiveViewAAO.getSelectedIndex(this.liveView);

		fm.show(this.liveView.getFragmentManager(), "cfg_pt_ctrl_dlg");
	}
}
