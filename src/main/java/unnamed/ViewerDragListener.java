/*
 * Starts dragging a tile on long press, passing the view itself as the drag's local state. The
 * absolute channel is computed from the tile index and page offset, as for taps. The drag begins
 * only when that channel has a live camera, relay mode is off, and the last recorded touch lies in
 * the tile's central half. The tile shows a drawable while startDrag builds the shadow, then its
 * image is cleared.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.content.ClipData;
import android.view.View;
import android.widget.ImageView;

public final class ViewerDragListener implements View.OnLongClickListener {
	
	private LiveViewAAO liveView;
	private int viewerIndex;
	
	public ViewerDragListener(LiveViewAAO lv, int viewerIndex) {
		liveView = lv;
		this.viewerIndex = 0;
		
		if(viewerIndex < 0 || viewerIndex >= 24)
			this.viewerIndex = 0;
		else
			this.viewerIndex = viewerIndex;
	}

	@Override
	public final boolean onLongClick(View v) {
		int tempViewerIndex = 0;
		
		tempViewerIndex = viewerIndex;
		int preTag = 0;
		int tempChIndex = LiveViewAAO.quotient(liveView, LiveViewAAO.getLayout(liveView).layoutMode, LiveViewAAO.getSelectedIndex(liveView));
		if(LiveViewAAO.getLayout(liveView).layoutMode >= 4) {
			preTag = tempChIndex * LiveViewAAO.getLayout(liveView).layoutMode;
		}
		tempViewerIndex = tempViewerIndex+preTag;
		
		// dragging is only started from the center area of the viewer
		if(LiveViewAAO.getLiveCameras(liveView)[tempViewerIndex] != null && !LiveViewAAO.getRelayMode(liveView) && LiveViewAAO.getTouchX(liveView) >= (v.getWidth()/4) && LiveViewAAO.getTouchX(liveView) < (v.getWidth()*3/4) &&
					LiveViewAAO.getTouchY(liveView) >= (v.getHeight()/4) && LiveViewAAO.getTouchY(liveView) < (v.getHeight()*3/4)) {
			((ImageView)v).setImageResource(liveView.getResources().getIdentifier("vidicon", "drawable", liveView.getPackageName()));
			v.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(v), v, 0);
		
			((ImageView)v).setImageDrawable(null);
		}
		
		// The long click is consumed even when no drag starts.
		return true;
	}
}
