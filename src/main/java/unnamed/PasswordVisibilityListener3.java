/*
 * Toggles whether the Wi-Fi password field shows its text: checked shows plain text, and unchecked
 * masks it with the standard password transformation. The state is read through isChecked on the
 * button, which matches the boolean argument.
 */
package unnamed;

import a.m.panotube.android.SettingWifiActivity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/** A listener for check password visibility */
public final class PasswordVisibilityListener3 implements CompoundButton.OnCheckedChangeListener{
	private SettingWifiActivity activity;

	public PasswordVisibilityListener3(SettingWifiActivity act) {
		activity = act;
	}

	public final void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		if ( arg0.isChecked()  ) {
			SettingWifiActivity.getPasswordEdit(activity).setTransformationMethod( HideReturnsTransformationMethod.getInstance() );
		} else {
			SettingWifiActivity.getPasswordEdit(activity).setTransformationMethod( PasswordTransformationMethod.getInstance() );
		}
	}
}
