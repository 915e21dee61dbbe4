/*
 * Handles a tap on one tile of the live-view grid. The tile's fixed index is offset by a page base
 * derived from the layout mode and the selected index. The resulting absolute channel is selected
 * only if it has a live camera and passes AppState's slot checks. In layouts below 8, taps in the
 * edge quarters of a PTZ camera's tile also send arrow commands.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.LiveViewAAO;

import android.util.Log;
import android.view.View;

import java.util.Date;

public final class ViewerClickListener implements View.OnClickListener {
	
	private LiveViewAAO liveView;
	/**
	 * Position of this tile within the visible page, kept in 0..23.
	 */
	private int viewerIndex;
	
	public ViewerClickListener(LiveViewAAO lv, int v) {
		liveView = lv;
		viewerIndex = 0;
		
		// Out-of-range indices fall back to 0, so a bad index makes this listener act for the
		// first tile rather than fail later on array access.
		if(v < 0 || v >= 24)
			viewerIndex = 0;
		else
			viewerIndex = v;
	}

	@Override
	public final void onClick(View v) {
		// Taps within 100 ms of the recorded last touch time are ignored; ViewerTouchListener
		// stamps that time when a pinch ends, so releasing a pinch is not also taken as a tap.
		if(new Date().getTime() - LiveViewAAO.getLastTouchTime(liveView) >= 100) {
			Log.v("zzz_liveview", "click 0");
			int preTag = 0;
			int chIndex = LiveViewAAO.quotient(liveView, LiveViewAAO.getLayout(liveView).layoutMode, LiveViewAAO.getSelectedIndex(liveView));
			// preTag is the first absolute channel of the current page: with layoutMode 4 and
			// quotient returning 2, preTag is 8, so tile 1 maps to channel 9. Layouts below 4 use
			// no offset.
			if(LiveViewAAO.getLayout(liveView).layoutMode >= 4) {
				preTag = LiveViewAAO.getLayout(liveView).layoutMode * chIndex;
			}
			
			Log.v("zzz_liveview", "click 0.1");
			Camera camera = liveView.getCamera(LiveViewAAO.getSelectedIndex(liveView));
			camera = liveView.getCamera(viewerIndex+preTag);
			
			AppState appState = AppState.getInstance();
			CameraState cs = appState.getSlot(viewerIndex+preTag);
			// Stop when the slot has no live camera, or when AppState holds a slot for it that is
			// already marked connected.
			if(LiveViewAAO.getLiveCameras(liveView)[viewerIndex+preTag] == null || (cs != null && appState.connected[viewerIndex+preTag])) {
				return;
			}
			// Also stop when the slot's roomState is not 1 and AppState does not report the slot
			// active, or when directConn is 2.
			if(cs != null && cs.roomState != 1 && !appState.isSlotActive(viewerIndex+preTag)) {
				return;
			}
			if(cs != null && cs.directConn == 2) {
				return;
			}
			Log.v("zzz_liveview", "click 0.2");

			// Until AppState initialization is done, the channel is refreshed before it is
			// selected.
			if(!appState.initDone) {
				LiveViewAAO.callRefreshChannel(liveView, viewerIndex+preTag);
			}
			
			Log.v("zzz_liveview", "click 0.3");
			
			Log.v("zzz_liveview", "click 0.4");
			
			LiveViewAAO.selectChannel(liveView, viewerIndex+preTag, camera);
			
			Log.v("zzz_liveview", "click 0.5");
			
			if(LiveViewAAO.getLayout(liveView).layoutMode < 8) {
				if(camera.hasPtz()) {
					// taps near the edges of the viewer move the PTZ camera
					if(LiveViewAAO.getTouchY(liveView) >= 0 && LiveViewAAO.getTouchY(liveView) < (v.getHeight()>>2)) {
						LiveViewAAO.callControlPtz(liveView, viewerIndex+preTag, LiveViewAAO.getLeftArrow(liveView));
					}
					if(LiveViewAAO.getTouchY(liveView) >= (v.getHeight()>>1)+(v.getHeight()>>2) && LiveViewAAO.getTouchY(liveView) < v.getHeight()) {
						LiveViewAAO.callControlPtz(liveView, viewerIndex+preTag, LiveViewAAO.getRightArrow(liveView));
					}
					if(LiveViewAAO.getTouchX(liveView) >= 0 && LiveViewAAO.getTouchX(liveView) < (v.getWidth()>>2)) {
						LiveViewAAO.callControlPtz(liveView, viewerIndex+preTag, LiveViewAAO.getUpArrow(liveView));
					}
					if(LiveViewAAO.getTouchX(liveView) >= (v.getWidth()>>1)+(v.getWidth()>>2) && LiveViewAAO.getTouchX(liveView) < v.getWidth()) {
						LiveViewAAO.callControlPtz(liveView, preTag+viewerIndex, LiveViewAAO.getDownArrow(liveView));
					}
				}
			}
		}
	}

}
