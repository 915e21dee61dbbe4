/*
 * Dialog button handler with an empty body; the fragment passed in is not stored or used.
 */
package unnamed;

import a.m.panotube.android.NavigationDrawerFragment;

import android.content.DialogInterface;

public final class GroupDialogNoOpListener
  implements DialogInterface.OnClickListener
{
  public GroupDialogNoOpListener(NavigationDrawerFragment fragment)
  {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
