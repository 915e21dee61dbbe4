/*
 * Toggles whether a password field shows its text. Checked installs
 * HideReturnsTransformationMethod so the characters appear; unchecked restores
 * PasswordTransformationMethod so they are masked again.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

public final class PasswordVisibilityListener6 implements CompoundButton.OnCheckedChangeListener {

    private EditText text;

    public PasswordVisibilityListener6(V7AddCameraActivity activity, EditText text) {
        this.text = text;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        if (isChecked) {
            text.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            text.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
