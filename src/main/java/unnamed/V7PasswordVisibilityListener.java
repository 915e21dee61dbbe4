/*
 * Toggles whether the V7 activity's password field shows its text, following a compound button's
 * checked state.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

public final class V7PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	private V7AddCameraActivity activity;

	public V7PasswordVisibilityListener(V7AddCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// When checked, HideReturnsTransformationMethod shows plain text. When unchecked,
		// PasswordTransformationMethod masks the characters. Both instances come from getInstance.
		if (isChecked)
			V7AddCameraActivity.getPwdEditText(this.activity).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		else
			V7AddCameraActivity.getPwdEditText(this.activity).setTransformationMethod(PasswordTransformationMethod.getInstance());
	}
}
