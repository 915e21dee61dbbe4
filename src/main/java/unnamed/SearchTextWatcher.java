/*
 * On every text change, sets the drawable named test2 on the owner's view with id test. The before
 * and after callbacks do nothing.
 */
package unnamed;

import a.m.angel.android.EditCameraAAO;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

/**
 * Listener for typing text.
 */
public final class SearchTextWatcher implements TextWatcher {
    /** The owner. */
    private EditCameraAAO owner;
    /**
     * 建構子.
     * @param activity EditCameraAAO
     */
    public SearchTextWatcher(EditCameraAAO activity) {
        owner = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both resource ids are resolved by name on every change. The view must be an ImageView in
        // the owner's current layout, or the cast or the call fails.
        ImageView icon = (ImageView) owner.findViewById(owner.getResources().getIdentifier("test", "id", owner.getPackageName()));
        icon.setImageResource(owner.getResources().getIdentifier("test2", "drawable", owner.getPackageName()));
    }
}
