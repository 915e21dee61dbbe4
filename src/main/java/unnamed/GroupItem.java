/*
 * Holds one group row's id and name for GroupListAdapter.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

public final class GroupItem {
	
	int id = 0;
	String name = "";
	
	public GroupItem(LiveViewAAO activity, int id, String name)
	{
		this.id = id;
		this.name = name;
	}
}
