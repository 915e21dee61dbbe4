/*
 * Switches the Wi-Fi password field between shown and masked text by swapping its transformation
 * method whenever the linked button's checked state changes.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

public final class PasswordVisibilityListener2
  implements CompoundButton.OnCheckedChangeListener
{
  private AddCameraActivity activity;

  public PasswordVisibilityListener2(AddCameraActivity paramAddCameraActivity)
  {
    this.activity = paramAddCameraActivity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // Checked shows the characters as typed through HideReturnsTransformationMethod; unchecked
    // masks them again with PasswordTransformationMethod.
    if (paramBoolean)
      AddCameraActivity.getWifiPwdEdit(this.activity).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    else
      AddCameraActivity.getWifiPwdEdit(this.activity).setTransformationMethod(PasswordTransformationMethod.getInstance());
  }
}
