/*
 * Touch listener that dismisses the activity's popup window when the window exists and is showing.
 * It returns false, so the touch is not consumed and the view still handles it as usual.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.view.MotionEvent;
import android.view.View;

public final class DismissPopupTouchListener implements View.OnTouchListener {
    private AddCameraActivity activity;

    public DismissPopupTouchListener(AddCameraActivity addCameraActivity) {
        this.activity = addCameraActivity;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        if (AddCameraActivity.getPopupWindow(this.activity) != null && AddCameraActivity.getPopupWindow(this.activity).isShowing()) {
            AddCameraActivity.getPopupWindow(this.activity).dismiss();
        }
        return false;
    }
}
