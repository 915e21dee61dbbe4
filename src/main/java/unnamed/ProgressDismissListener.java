package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.content.DialogInterface;

/**
 * Button handler that closes the dialog from getProgressDialog if it is still showing; otherwise
 * it does nothing.
 */
public final class ProgressDismissListener
  implements DialogInterface.OnClickListener
{
  private AddCameraActivity activity;

  public ProgressDismissListener(AddCameraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if ((AddCameraActivity.getProgressDialog(this.activity) != null) && (AddCameraActivity.getProgressDialog(this.activity).isShowing()))
      AddCameraActivity.getProgressDialog(this.activity).dismiss();
  }
}
