/*
 * Handles a tap on a group row. It reads the row position from the GroupViewHolder2 tag on the
 * view and makes that group the current DEFAULT_NID. It then refreshes the list and starts
 * MainmenuActivity with the group's ID as the groupNID extra.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;
import a.m.panotube.android.NavigationDrawerFragment;

import android.content.Intent;
import android.view.View;

public final class GroupItemClickListener3
  implements View.OnClickListener
{
  private NavigationDrawerFragment fragment;

  public GroupItemClickListener3(NavigationDrawerFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    // While isFlagM is true, taps on group rows are ignored.
    if (!NavigationDrawerFragment.isFlagM(this.fragment))
    {
      GroupViewHolder2 holder = (GroupViewHolder2)view.getTag();
      // DEFAULT_NID is set before notifyDataSetChanged, so the adapter paints this row with the
      // highlight color and hides its delete button.
      CameraGroup.DEFAULT_NID = ((GroupItem2)this.fragment.adapter.getItem(holder.position)).groupId;
      NavigationDrawerFragment.setPosition(this.fragment, holder.position);
      this.fragment.adapter.notifyDataSetChanged();
      NavigationDrawerFragment localNavigationDrawerFragment = this.fragment;
      NavigationDrawerFragment.getDrawerList(this.fragment);
      int position = holder.position;
      view.getId();
      int groupId = ((GroupItem2)localNavigationDrawerFragment.adapter.getItem(position)).groupId;
      ((MainmenuActivity)localNavigationDrawerFragment.getActivity()).restartLiveView = true;
      // restartLiveView is set on the current activity before the new intent is started.
      Intent intent = new Intent();
      intent.putExtra("groupNID", groupId);
      // setFlags replaces any flags already on the intent with this value.
      intent.setFlags(67108864);
      intent.setClass(localNavigationDrawerFragment.getActivity(), MainmenuActivity.class);
      localNavigationDrawerFragment.startActivity(intent);
    }
  }
}
