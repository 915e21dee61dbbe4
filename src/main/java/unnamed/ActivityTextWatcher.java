/*
 * Marks the add-camera activity's password as changed whenever the watched text is edited. Both
 * afterTextChanged and onTextChanged set the same flag, reaching the activity through the owning
 * runnable's owner.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.text.Editable;
import android.text.TextWatcher;

final class ActivityTextWatcher implements TextWatcher {
    private V7ShowDefaultNameRunnable outer;
    
    ActivityTextWatcher(V7ShowDefaultNameRunnable owner) {
        this.outer = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        V7AddCameraActivity.markPasswordChanged(outer.owner.activity, true);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        V7AddCameraActivity.markPasswordChanged(outer.owner.activity, true);
    }

}
