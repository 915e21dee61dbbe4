/*
 * Dismiss listener for the add-camera screen whose constructor and onDismiss do nothing, so
 * dismissing the dialog triggers no action.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.content.DialogInterface;

public final class CameraDismissListener implements DialogInterface.OnDismissListener
{
  public CameraDismissListener(V6AddCameraActivity paramV6AddCameraActivity)
  {
  }

  @Override
  public final void onDismiss(DialogInterface paramDialogInterface)
  {
  }
}
