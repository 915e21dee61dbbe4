/*
 * Dialog button handler whose click does nothing; the fragment argument is ignored.
 */
package unnamed;

import a.m.panotube.android.NavigationDrawerFragment;

import android.content.DialogInterface;

public final class GroupDialogCancelListener
  implements DialogInterface.OnClickListener
{
  public GroupDialogCancelListener(NavigationDrawerFragment fragment)
  {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
