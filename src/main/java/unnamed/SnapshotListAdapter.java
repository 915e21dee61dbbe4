/*
 * List adapter for one of the snapshot screen's item lists, each row showing a snapshot's image,
 * date text and group name. Rows are inflated from the snapshot_list_item layout by resource name;
 * the first time a row view is bound, its widgets are cached in a SnapshotViewHolder stored as the
 * view's tag and the screen's click and long-click listeners are attached. Later binds of a
 * recycled view reuse the holder and update its position.
 */
package unnamed;

import a.m.angel.android.ManageSnapshotAAO;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

public final class SnapshotListAdapter extends ArrayAdapter
{
	private ManageSnapshotAAO activity;

  public SnapshotListAdapter(ManageSnapshotAAO activity, int  listIndex)
  {
    super(activity, activity.getResources().getIdentifier("snapshot_list_item", "layout", activity.getPackageName()),  activity.getResources().getIdentifier("createTimeStr", "id", activity.getPackageName()), ManageSnapshotAAO.getItemLists(activity)[listIndex]);
    this.activity = activity;  
    
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
      convertView = activity.getLayoutInflater().inflate(activity.getResources().getIdentifier("snapshot_list_item", "layout", activity.getPackageName()), parent, false);
    // The item is read through the list view's adapter rather than this adapter's own array.
    SnapshotItem item = (SnapshotItem)ManageSnapshotAAO.getListView(activity).getAdapter().getItem(position);
    SnapshotViewHolder holder = (SnapshotViewHolder)convertView.getTag();
    if (holder == null)
    {
      ImageView icon = (ImageView)convertView.findViewById(activity.getResources().getIdentifier("icon", "id", activity.getPackageName()));
      icon.setImageURI(Uri.fromFile(new File(item.path)));
      TextView createTimeView = (TextView)convertView.findViewById(activity.getResources().getIdentifier("createTimeStr", "id", activity.getPackageName()));
      createTimeView.setText(item.dateText);
      TextView cameraNameView = (TextView)convertView.findViewById(activity.getResources().getIdentifier("cameraName", "id", activity.getPackageName()));
      cameraNameView.setText(item.groupName);
      convertView.setTag(new SnapshotViewHolder(activity, position, icon, createTimeView, cameraNameView));
      convertView.setOnClickListener(ManageSnapshotAAO.getPurgeListener(activity));
      convertView.setOnLongClickListener(ManageSnapshotAAO.getLongClickListener(activity));
    }
    else
    {
      // Updating the holder's position keeps it pointing at the row the recycled view now shows.
      holder.position = position;
      holder.icon.setImageURI(Uri.fromFile(new File(item.path)));
      holder.createTimeView.setText(item.dateText);
      holder.cameraNameView.setText(item.groupName);
    }
    // The selection icon is cleared on every bind, so a recycled view starts without a previous
    // row's selection mark.
    ImageView selectedIcon = (ImageView)convertView.findViewById(activity.getResources().getIdentifier("selectedListItemIcon", "id", activity.getPackageName()));
    selectedIcon.setImageBitmap(null);
    return convertView;
  }
}
