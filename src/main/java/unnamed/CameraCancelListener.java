/*
 * Stops any scan or search still running on the add-camera screen when a dialog is cancelled,
 * clearing each flag through V6AddCameraActivity's static accessors.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.content.DialogInterface;

public final class CameraCancelListener implements DialogInterface.OnCancelListener
{
  private V6AddCameraActivity activity;

  public CameraCancelListener(V6AddCameraActivity paramV6AddCameraActivity)
  {
    this.activity = paramV6AddCameraActivity;
  }

  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
    // Each flag is checked before it is cleared, so cancelling with nothing running changes no
    // state.
    if (V6AddCameraActivity.isScanRunning(this.activity)) {
      V6AddCameraActivity.clearScanRunning(this.activity, false);
    }
    if (V6AddCameraActivity.isSearchRunning(this.activity))
      V6AddCameraActivity.clearSearchRunning(this.activity, false);
  }
}
