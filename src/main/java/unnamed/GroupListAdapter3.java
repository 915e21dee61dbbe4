/*
 * Adapter that draws the drawer's group rows from the fragment's group list, which is its backing
 * data. Rows are recycled: the first bind finds a view's widgets and caches them in a
 * GroupViewHolder2 tag, and later binds update those cached widgets. Each bind gives the edit and
 * delete buttons a fresh ItemTouchListener holding the row's position, ID and name. It also hides
 * delete for the default group and for group 1, and colors the default group's row.
 */
package unnamed;

import a.m.panotube.android.NavigationDrawerFragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class GroupListAdapter3 extends ArrayAdapter
{
  private NavigationDrawerFragment fragment;

  public GroupListAdapter3(NavigationDrawerFragment fragment)
  {
    // The layout and IDs are looked up by name at run time through getIdentifier.
    super(fragment.getActivity(), fragment.getResources().getIdentifier("fragment_main", "layout", fragment.getActivity().getPackageName()), NavigationDrawerFragment.getGroups(fragment));
    this.fragment = fragment;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
      convertView = this.fragment.getActivity().getLayoutInflater().inflate(this.fragment.getResources().getIdentifier("fragment_main", "layout", this.fragment.getActivity().getPackageName()), parent, false);
    GroupItem2 item = (GroupItem2)this.fragment.adapter.getItem(position);
    // A newly inflated view has no tag yet, so a null holder means this view is being bound for
    // the first time.
    GroupViewHolder2 holder = (GroupViewHolder2)convertView.getTag();
    if (holder == null)
    {
      TextView titleView = (TextView)convertView.findViewById(this.fragment.getResources().getIdentifier("group_txt", "id", this.fragment.getActivity().getPackageName()));
      titleView.setText(item.groupName);
      ImageView editButton = (ImageView)convertView.findViewById(this.fragment.getResources().getIdentifier("editBtn", "id", this.fragment.getActivity().getPackageName()));
      ImageView deleteButton = (ImageView)convertView.findViewById(this.fragment.getResources().getIdentifier("deleteBtn", "id", this.fragment.getActivity().getPackageName()));
      // INVISIBLE keeps the delete button's space. It is hidden for the default group and for
      // group 1.
      if ((item.groupId == CameraGroup.DEFAULT_NID) || (item.groupId == 1))
        deleteButton.setVisibility(View.INVISIBLE);
      else
        deleteButton.setVisibility(View.VISIBLE);
      GroupViewHolder2 newHolder = new GroupViewHolder2(this.fragment, position, titleView, editButton, deleteButton);
      convertView.setTag(newHolder);
      // The listener is built for each bind, so the edit and delete buttons act on the group this
      // row shows now; the else branch does the same for recycled views.
      ItemTouchListener touchListener = new ItemTouchListener(this.fragment, position, item.groupId, item.groupName);
      newHolder.editButton.setOnTouchListener(touchListener);
      newHolder.deleteButton.setOnTouchListener(touchListener);
      // The row click listener is set only once per view; it reads the position from the holder,
      // which the else branch keeps up to date.
      convertView.setOnClickListener(NavigationDrawerFragment.getItemClickListener(this.fragment));
    }
    else
    {
      // A recycled view may have shown another row, so its holder position is updated before any
      // click can read it.
      holder.position = position;
      holder.title.setText(item.groupName);
      ItemTouchListener touchListener = new ItemTouchListener(this.fragment, position, item.groupId, item.groupName);
      holder.editButton.setOnTouchListener(touchListener);
      holder.deleteButton.setOnTouchListener(touchListener);
      if ((item.groupId == CameraGroup.DEFAULT_NID) || (item.groupId == 1))
        holder.deleteButton.setVisibility(View.INVISIBLE);
      else
        holder.deleteButton.setVisibility(View.VISIBLE);
    }
    // The background is set on every bind, so a recycled row that is no longer the default goes
    // back to white.
    if (item.groupId == CameraGroup.DEFAULT_NID)
      convertView.setBackgroundColor(this.fragment.getResources().getColor(this.fragment.getResources().getIdentifier("APP_COLOR", "color", this.fragment.getActivity().getPackageName())));
    else
      convertView.setBackgroundColor(this.fragment.getResources().getColor(this.fragment.getResources().getIdentifier("white", "color", this.fragment.getActivity().getPackageName())));
    return convertView;
  }
}
