package unnamed;

import a.m.panotube.android.MainmenuActivity;
import a.m.panotube.android.NavigationDrawerFragment;

import android.content.Intent;
import android.view.View;

/**
 * Selecting a group row makes it the default group, highlights it and restarts MainmenuActivity
 * with "groupNID".
 */
public final class GroupItemClickListener3
  implements View.OnClickListener
{
  private NavigationDrawerFragment fragment;

  public GroupItemClickListener3(NavigationDrawerFragment paramNavigationDrawerFragment)
  {
    this.fragment = paramNavigationDrawerFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Clicks do nothing while isFlagM is set.
    if (!NavigationDrawerFragment.isFlagM(this.fragment))
    {
      GroupViewHolder2 localGroupViewHolder2 = (GroupViewHolder2)paramView.getTag();
      // The position comes from the holder tag, which GroupListAdapter3 updates when a row is
      // reused.
      CameraGroup.DEFAULT_NID = ((GroupItem2)this.fragment.adapter.getItem(localGroupViewHolder2.position)).groupId;
      NavigationDrawerFragment.setPosition(this.fragment, localGroupViewHolder2.position);
      this.fragment.adapter.notifyDataSetChanged();
      NavigationDrawerFragment localNavigationDrawerFragment = this.fragment;
      NavigationDrawerFragment.getDrawerList(this.fragment);
      int i = localGroupViewHolder2.position;
      paramView.getId();
      int j = ((GroupItem2)localNavigationDrawerFragment.adapter.getItem(i)).groupId;
      ((MainmenuActivity)localNavigationDrawerFragment.getActivity()).restartLiveView = true;
      Intent localIntent = new Intent();
      localIntent.putExtra("groupNID", j);
      // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing MainmenuActivity is reused and
      // activities above it are closed.
      localIntent.setFlags(67108864);
      localIntent.setClass(localNavigationDrawerFragment.getActivity(), MainmenuActivity.class);
      localNavigationDrawerFragment.startActivity(localIntent);
    }
  }
}
