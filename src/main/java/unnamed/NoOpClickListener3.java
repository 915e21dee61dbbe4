/*
 * Click listener whose onClick does nothing; its constructor ignores the activity it is given.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.view.View;

public final class NoOpClickListener3 implements View.OnClickListener {
    public NoOpClickListener3(AddCameraActivity addCameraActivity) {
    }

    public final void onClick(View arg0) {
    }
}
