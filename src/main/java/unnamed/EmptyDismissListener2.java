/*
 * Dismiss listener whose callback does nothing; the activity passed to the constructor is not
 * kept.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.content.DialogInterface;

public final class EmptyDismissListener2
  implements DialogInterface.OnDismissListener
{
  public EmptyDismissListener2(AddCameraActivity paramAddCameraActivity)
  {
  }

  @Override
  public final void onDismiss(DialogInterface paramDialogInterface)
  {
  }
}
