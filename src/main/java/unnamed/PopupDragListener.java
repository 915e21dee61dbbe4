/*
 * Drags the focus popup with the finger. On touch-down it stores the offset between the window
 * position and the raw screen point, and on each move it adds that offset back.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

//implementation of touch listener to drag popup over screen
final class PopupDragListener implements View.OnTouchListener {
	private FocusPopup owner;
	private int downX;
	private int downY;
	
	PopupDragListener(FocusPopup __owner) {
		this.owner = __owner;
		this.downX = 0;
		this.downY = 0;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.downX = this.owner.popupX - (int) event.getRawX();
			this.downY = this.owner.popupY - (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: window at x 100 and finger down at 300 give an offset of -200; moving to
			// 350 puts the window at 150. Width and height of -1 keep the current size.
			this.owner.popupX = (int)(event.getRawX() + this.downX);
			this.owner.popupY = (int)(event.getRawY() + this.downY);
			this.owner.popupWindow.update(this.owner.popupX, this.owner.popupY, -1, -1);
			break;
		default:
			break;
		}
		return true;
	}
}
