/*
 * Dialog button handler that deletes the group at the fragment's selected position. It looks up
 * the stored group by the row's groupId, deletes it, and removes the same index from the list that
 * backs the adapter, so the drawer redraws without it.
 */
package unnamed;

import a.m.panotube.android.NavigationDrawerFragment;

import android.content.DialogInterface;

public final class GroupDeleteListener
  implements DialogInterface.OnClickListener
{
  private NavigationDrawerFragment fragment;

  public GroupDeleteListener(NavigationDrawerFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    CameraGroup group = CameraGroup.findGroup(((GroupItem2)NavigationDrawerFragment.getGroups(this.fragment).get(NavigationDrawerFragment.getSelectedPosition(this.fragment))).groupId);
    // A group that is not removable is left in both the store and the list.
    if (group.isRemovable())
    {
      CameraGroup.deleteGroup(group);
      NavigationDrawerFragment.getGroups(this.fragment).remove(NavigationDrawerFragment.getSelectedPosition(this.fragment));
      this.fragment.adapter.notifyDataSetChanged();
    }
  }
}
