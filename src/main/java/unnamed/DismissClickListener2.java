/*
 * Closes the focus popup's shared window when its OK button is pressed.
 */
package unnamed;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
	private FocusPopup owner;
	
	DismissClickListener2(FocusPopup __owner) {
		this.owner = __owner;
	}
	
	@Override
	public final void onClick(View v) {
		this.owner.popupWindow.dismiss();
	}
}
