package unnamed;

import a.m.panotube.android.NavigationDrawerFragment;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Renames the selected group in the drawer list and in stored groups.
 */
public final class GroupRenameListener
  implements DialogInterface.OnClickListener
{
  private NavigationDrawerFragment fragment;

  public GroupRenameListener(NavigationDrawerFragment paramNavigationDrawerFragment)
  {
    this.fragment = paramNavigationDrawerFragment;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    String str = NavigationDrawerFragment.getGroupNameEdit(this.fragment).getText().toString();
    int i = ((GroupItem2)NavigationDrawerFragment.getGroups(this.fragment).get(NavigationDrawerFragment.getSelectedPosition(this.fragment))).groupId;
    // The item is replaced with a new one that keeps the same group id.
    NavigationDrawerFragment.getGroups(this.fragment).set(NavigationDrawerFragment.getSelectedPosition(this.fragment), new GroupItem2(this.fragment, i, str));
    ArrayList localArrayList = new ArrayList(NavigationDrawerFragment.getGroups(this.fragment));
    CameraGroup localCameraGroup = CameraGroup.findGroup(i);
    localCameraGroup.name = str;
    // The stored group is saved before the copied list is given to setGroups.
    localCameraGroup.saveGroup();
    this.fragment.setGroups(localArrayList);
  }
}
