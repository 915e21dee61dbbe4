/*
 * Switches an EditText between showing and masking its text as a checkbox toggles. Checked shows
 * plain text through HideReturnsTransformationMethod, and unchecked masks it through
 * PasswordTransformationMethod. Only the field is kept; the activity argument is not used. Until
 * the first toggle, the field keeps whatever transformation it already had.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

public final class PasswordVisibilityListener4 implements CompoundButton.OnCheckedChangeListener {
    private EditText passwordField;

    public PasswordVisibilityListener4(V6AddCameraActivity activity, EditText editText) {
        passwordField = editText;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton,
                                       boolean flag) {
        if (flag) {
            passwordField
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
        } else {
            passwordField.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
    }
}
