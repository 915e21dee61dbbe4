package unnamed;

import a.m.panotube.android.NavigationDrawerFragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * An ArrayAdapter keeps the list it is given, so changes to the fragment's groups show after
 * notifyDataSetChanged.
 */
public final class GroupListAdapter3 extends ArrayAdapter
{
  private NavigationDrawerFragment fragment;

  public GroupListAdapter3(NavigationDrawerFragment paramNavigationDrawerFragment)
  {
    super(paramNavigationDrawerFragment.getActivity(), paramNavigationDrawerFragment.getResources().getIdentifier("fragment_main", "layout", paramNavigationDrawerFragment.getActivity().getPackageName()), NavigationDrawerFragment.getGroups(paramNavigationDrawerFragment));
    this.fragment = paramNavigationDrawerFragment;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // attachToRoot is false because the AdapterView adds the row itself.
    if (paramView == null)
      paramView = this.fragment.getActivity().getLayoutInflater().inflate(this.fragment.getResources().getIdentifier("fragment_main", "layout", this.fragment.getActivity().getPackageName()), paramViewGroup, false);
    GroupItem2 localGroupItem2 = (GroupItem2)this.fragment.adapter.getItem(paramInt);
    GroupViewHolder2 localGroupViewHolder2 = (GroupViewHolder2)paramView.getTag();
    // New row: the holder is created and the click listener is set once, since it reads the
    // position from the tag.
    if (localGroupViewHolder2 == null)
    {
      TextView localTextView = (TextView)paramView.findViewById(this.fragment.getResources().getIdentifier("group_txt", "id", this.fragment.getActivity().getPackageName()));
      localTextView.setText(localGroupItem2.groupName);
      ImageView localImageView1 = (ImageView)paramView.findViewById(this.fragment.getResources().getIdentifier("editBtn", "id", this.fragment.getActivity().getPackageName()));
      ImageView localImageView2 = (ImageView)paramView.findViewById(this.fragment.getResources().getIdentifier("deleteBtn", "id", this.fragment.getActivity().getPackageName()));
      // Visibility 4 (INVISIBLE) keeps the delete button's space. It is hidden for the default
      // group and for group 1; 0 is VISIBLE.
      if ((localGroupItem2.groupId == CameraGroup.DEFAULT_NID) || (localGroupItem2.groupId == 1))
        localImageView2.setVisibility(4);
      else
        localImageView2.setVisibility(0);
      GroupViewHolder2 localGroupViewHolder22 = new GroupViewHolder2(this.fragment, paramInt, localTextView, localImageView1, localImageView2);
      paramView.setTag(localGroupViewHolder22);
      ItemTouchListener localItemTouchListener2 = new ItemTouchListener(this.fragment, paramInt, localGroupItem2.groupId, localGroupItem2.groupName);
      localGroupViewHolder22.editButton.setOnTouchListener(localItemTouchListener2);
      localGroupViewHolder22.deleteButton.setOnTouchListener(localItemTouchListener2);
      paramView.setOnClickListener(NavigationDrawerFragment.getItemClickListener(this.fragment));
    }
    else
    {
      // Reused row: position, title and touch listeners are refreshed for the new item.
      localGroupViewHolder2.position = paramInt;
      localGroupViewHolder2.title.setText(localGroupItem2.groupName);
      ItemTouchListener localItemTouchListener1 = new ItemTouchListener(this.fragment, paramInt, localGroupItem2.groupId, localGroupItem2.groupName);
      localGroupViewHolder2.editButton.setOnTouchListener(localItemTouchListener1);
      localGroupViewHolder2.deleteButton.setOnTouchListener(localItemTouchListener1);
      if ((localGroupItem2.groupId == CameraGroup.DEFAULT_NID) || (localGroupItem2.groupId == 1))
        localGroupViewHolder2.deleteButton.setVisibility(4);
      else
        localGroupViewHolder2.deleteButton.setVisibility(0);
    }
    // The background is set on every call, so a reused row does not keep another row's highlight.
    // APP_COLOR marks the current default group.
    if (localGroupItem2.groupId == CameraGroup.DEFAULT_NID)
      paramView.setBackgroundColor(this.fragment.getResources().getColor(this.fragment.getResources().getIdentifier("APP_COLOR", "color", this.fragment.getActivity().getPackageName())));
    else
      paramView.setBackgroundColor(this.fragment.getResources().getColor(this.fragment.getResources().getIdentifier("white", "color", this.fragment.getActivity().getPackageName())));
    return paramView;
  }
}
