/*
 * Calls clearDirectSet(activity, false) once per completed edit of the watched text. The two other
 * callbacks do nothing.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.text.Editable;
import android.text.TextWatcher;

public final class ResetOnEditWatcher implements TextWatcher {
    private AddCameraActivity activity;

    public ResetOnEditWatcher(AddCameraActivity activity) {
        this.activity = activity;
    }

    /**
     * Only afterTextChanged acts, so each edit triggers one call rather than several.
     */
    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        AddCameraActivity.clearDirectSet(this.activity, false);
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
