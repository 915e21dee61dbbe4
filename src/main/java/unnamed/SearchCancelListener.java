/*
 * When the dialog it is attached to is cancelled, clears the activity's search-running flag, which
 * CameraSearchTask checks after each send and each poll before stopping.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.content.DialogInterface;

public final class SearchCancelListener
  implements DialogInterface.OnCancelListener
{
  private AddCameraActivity activity;

  public SearchCancelListener(AddCameraActivity paramAddCameraActivity)
  {
    this.activity = paramAddCameraActivity;
  }

  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
    if (AddCameraActivity.isSearchRunning(this.activity))
      AddCameraActivity.setSearchRunning(this.activity, false);
  }
}
