package unnamed;

import a.m.angel.android.ManageSnapshotAAO;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * Rows for one of the activity's item lists, chosen by the constructor index.
 */
public final class SnapshotListAdapter extends ArrayAdapter
{
	private ManageSnapshotAAO activity;

  public SnapshotListAdapter(ManageSnapshotAAO activity, int  paramInt)
  {
    // The ArrayAdapter gets the layout and the createTimeStr text id, but getView below fills
    // every row itself.
    super(activity, activity.getResources().getIdentifier("snapshot_list_item", "layout", activity.getPackageName()),  activity.getResources().getIdentifier("createTimeStr", "id", activity.getPackageName()), ManageSnapshotAAO.getItemLists(activity)[paramInt]);
    this.activity = activity;  
    
  }
  
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    if (paramView == null)
      paramView = activity.getLayoutInflater().inflate(activity.getResources().getIdentifier("snapshot_list_item", "layout", activity.getPackageName()), paramViewGroup, false);
    // The item is read through the list view's adapter, not this adapter.
    SnapshotItem localSnapshotItem = (SnapshotItem)ManageSnapshotAAO.getListView(activity).getAdapter().getItem(paramInt);
    SnapshotViewHolder localViewHolder = (SnapshotViewHolder)paramView.getTag();
    // A freshly inflated view has no holder. Its views are looked up once and its click listeners
    // attached once. A reused view only gets its data and position rebound.
    if (localViewHolder == null)
    {
      ImageView localImageView = (ImageView)paramView.findViewById(activity.getResources().getIdentifier("icon", "id", activity.getPackageName()));
      localImageView.setImageURI(Uri.fromFile(new File(localSnapshotItem.path)));
      TextView localTextView1 = (TextView)paramView.findViewById(activity.getResources().getIdentifier("createTimeStr", "id", activity.getPackageName()));
      localTextView1.setText(localSnapshotItem.dateText);
      TextView localTextView2 = (TextView)paramView.findViewById(activity.getResources().getIdentifier("cameraName", "id", activity.getPackageName()));
      localTextView2.setText(localSnapshotItem.groupName);
      paramView.setTag(new SnapshotViewHolder(activity, paramInt, localImageView, localTextView1, localTextView2));
      paramView.setOnClickListener(ManageSnapshotAAO.getPurgeListener(activity));
      paramView.setOnLongClickListener(ManageSnapshotAAO.getLongClickListener(activity));
    }
    else
    {
      localViewHolder.position = paramInt;
      localViewHolder.icon.setImageURI(Uri.fromFile(new File(localSnapshotItem.path)));
      localViewHolder.createTimeView.setText(localSnapshotItem.dateText);
      localViewHolder.cameraNameView.setText(localSnapshotItem.groupName);
    }
    // The selection icon is cleared on every bind, so a reused row never shows the previous item's
    // icon.
    ImageView localImageView = (ImageView)paramView.findViewById(activity.getResources().getIdentifier("selectedListItemIcon", "id", activity.getPackageName()));
    localImageView.setImageBitmap(null);
    return paramView;
  }
}
