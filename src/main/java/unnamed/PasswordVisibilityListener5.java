/*
 * Toggles whether the activity's password field shows its text, driven by a compound button's
 * checked state.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

public final class PasswordVisibilityListener5 implements CompoundButton.OnCheckedChangeListener {
	private V6AddCameraActivity activity;

	public PasswordVisibilityListener5(V6AddCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// When checked, HideReturnsTransformationMethod shows the password as plain text. When
		// unchecked, PasswordTransformationMethod masks each character. Both are shared singletons
		// from getInstance.
		if (isChecked)
			V6AddCameraActivity.getPwdEditText(this.activity).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		else
			V6AddCameraActivity.getPwdEditText(this.activity).setTransformationMethod(PasswordTransformationMethod.getInstance());
	}
}
