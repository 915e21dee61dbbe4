package unnamed;

import a.m.angel.android.EditCameraAAO;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 以checkbox顯示或隱藏畫面中的某個物件.
 */
public final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    /** 第1個待操作物件. */
    private View first;
    /** 第2個待操作物件. */
    private View second;
    /**
     * Constructor.
     * @param activity EditCameraAAO
     * @param left the 1st view object
     * @param right the 2nd view object
     */
    public VisibilityToggleListener(final EditCameraAAO activity, final View left, final View right) {
        first = left;
        second = right;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Both views always follow the checkbox together. GONE rather than INVISIBLE means hidden
        // views take no layout space. The activity argument is not kept.
        if (isChecked) {
            first.setVisibility(View.VISIBLE);
            second.setVisibility(View.VISIBLE);
        } else {
            first.setVisibility(View.GONE);
            second.setVisibility(View.GONE);
        }
    }
}
