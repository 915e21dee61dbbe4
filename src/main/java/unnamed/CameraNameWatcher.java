/*
 * Marks the activity as needing an update whenever the text it watches changes. Both onTextChanged
 * and afterTextChanged set the same flag, so one edit sets it twice. That is harmless because the
 * value is always true.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

public final class CameraNameWatcher implements TextWatcher {
    private AddCameraActivity activity;

    public CameraNameWatcher(AddCameraActivity activity) {
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        Log.d("zzz", "2aaa");
        AddCameraActivity.setNeedsUpdate(this.activity, true);
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Log.d("zzz", "aaa");
        AddCameraActivity.setNeedsUpdate(this.activity, true);
    }
}
