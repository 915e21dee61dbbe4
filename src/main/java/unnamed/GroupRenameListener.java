/*
 * Dialog button handler that renames the group at the selected position to the group-name field's
 * text, used untrimmed. The list entry is replaced by a new GroupItem2 with the same ID, the
 * stored group is renamed and saved, and then setGroups receives a copy of the updated list.
 */
package unnamed;

import a.m.panotube.android.NavigationDrawerFragment;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class GroupRenameListener
  implements DialogInterface.OnClickListener
{
  private NavigationDrawerFragment fragment;

  public GroupRenameListener(NavigationDrawerFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    String name = NavigationDrawerFragment.getGroupNameEdit(this.fragment).getText().toString();
    int groupId = ((GroupItem2)NavigationDrawerFragment.getGroups(this.fragment).get(NavigationDrawerFragment.getSelectedPosition(this.fragment))).groupId;
    NavigationDrawerFragment.getGroups(this.fragment).set(NavigationDrawerFragment.getSelectedPosition(this.fragment), new GroupItem2(this.fragment, groupId, name));
    // The copy is taken after the replacement, so the list given to setGroups already holds the
    // new name.
    ArrayList groups = new ArrayList(NavigationDrawerFragment.getGroups(this.fragment));
    CameraGroup group = CameraGroup.findGroup(groupId);
    group.name = name;
    group.saveGroup();
    this.fragment.setGroups(groups);
  }
}
