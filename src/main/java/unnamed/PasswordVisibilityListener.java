/*
 * Switches the activity's Wi-Fi password field between visible and masked text. When the button is
 * checked, HideReturnsTransformationMethod shows the text as typed. When it is unchecked,
 * PasswordTransformationMethod masks every character.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

public final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    private AddCameraActivity activity;

    public PasswordVisibilityListener(AddCameraActivity addCameraActivity) {
        this.activity = addCameraActivity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AddCameraActivity.getWifiPwdEdit(this.activity).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            AddCameraActivity.getWifiPwdEdit(this.activity).setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
