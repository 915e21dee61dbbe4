/*
 * Row value for the drawer's group list, pairing a group ID with its display name; the fragment
 * argument is not stored.
 */
package unnamed;

import a.m.panotube.android.NavigationDrawerFragment;

public final class GroupItem2
{
  int groupId = 0;
  String groupName = "";

  public GroupItem2(NavigationDrawerFragment fragment, int groupId, String groupName)
  {
    this.groupId = groupId;
    this.groupName = groupName;
  }
}
