/*
 * Binds the activity's Wi-Fi search list into rows built from the v6_search_list_item layout.
 * Items are read through the activity's dialogHelper rather than from this adapter. A ViewHolder3
 * stored in each row's tag caches its views. A row with no holder is bound and given one; a
 * recycled row is rebound only when it last showed a different position. Product images come from
 * a drawable named after the product name.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class CameraSearchAdapter extends ArrayAdapter
{
	private V6AddCameraActivity activity;

	CameraSearchAdapter(V6AddCameraActivity v6addcameraactivity)
	{
		// The activity's Wi-Fi list is backing storage for the adapter, so its size sets the row
		// count.
		super(v6addcameraactivity, v6addcameraactivity.getResources().getIdentifier("v6_search_list_item", "layout", v6addcameraactivity.getPackageName()), V6AddCameraActivity.getWifiList(v6addcameraactivity));
		activity = v6addcameraactivity;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		if (view == null)
		{
			view = activity.getLayoutInflater().inflate(activity.getResources().getIdentifier("v6_search_list_item", "layout", activity.getPackageName()), viewgroup, false);
		}
		CameraEntry cameraentry = (CameraEntry)activity.dialogHelper.getItem(i);
		ViewHolder3 viewholder3 = (ViewHolder3)view.getTag();
		if (viewholder3 == null)
		{
			TextView textview = (TextView)view.findViewById(activity.getResources().getIdentifier("searchDevID", "id", activity.getPackageName()));
			textview.setText(cameraentry.dips);
			TextView textview1 = (TextView)view.findViewById(activity.getResources().getIdentifier("nameTxt", "id", activity.getPackageName()));
			ImageButton imagebutton = (ImageButton)view.findViewById(activity.getResources().getIdentifier("selectedListItemIcon", "id", activity.getPackageName()));
			// Ids that isWifiDirect accepts get the set_wifi icon; all others get check_icon.
			if (V6AddCameraActivity.isWifiDirect(cameraentry.dips))
			{
				imagebutton.setImageResource(activity.getResources().getIdentifier("set_wifi", "drawable", activity.getPackageName()));
			} else
			{
				imagebutton.setImageResource(activity.getResources().getIdentifier("check_icon", "drawable", activity.getPackageName()));
			}
			ImageView imageview = (ImageView)view.findViewById(activity.getResources().getIdentifier("snapshotImg", "id", activity.getPackageName()));
			
			ImageView imageview1 = (ImageView)view.findViewById(activity.getResources().getIdentifier("prodImg", "id", activity.getPackageName()));
			if (MessageUtil.isEmpty(cameraentry.productName))
			{
				imageview1.setImageDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier("def_prod_img", "drawable", activity.getPackageName())));
			} else
			{
				try
				{
					// The drawable name is the lowercased text before the first "-", so "ABC-123"
					// looks up "abc". A missing drawable makes getDrawable throw. Here that leaves
					// the layout's image, while the recycled path falls back to def_prod_img.
					String s = cameraentry.productName.split("-")[0].toLowerCase();
					imageview1.setImageDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier(s, "drawable", activity.getPackageName())));
				}
				catch (Exception exception) { }
			}
			// The click listener is attached only when the holder is created. Recycled rows keep
			// it.
			view.setTag(new ViewHolder3(activity, i, textview, textview1, imagebutton, imageview, imageview1));
			view.setOnClickListener(V6AddCameraActivity.getWifiItemListener(activity));
		} else
		{
			// Rebinding is skipped when the holder already records position i.
			if (viewholder3.position != i)
			{
				viewholder3.position = i;
				viewholder3.devIdView.setText(cameraentry.dips);
				if (V6AddCameraActivity.isWifiDirect(cameraentry.dips))
				{
					viewholder3.selectIcon.setImageResource(activity.getResources().getIdentifier("set_wifi", "drawable", activity.getPackageName()));
				} else
				{
					viewholder3.selectIcon.setImageResource(activity.getResources().getIdentifier("check_icon", "drawable", activity.getPackageName()));
				}
				if (MessageUtil.isEmpty(cameraentry.productName))
				{
					viewholder3.prodView.setImageDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier("def_prod_img", "drawable", activity.getPackageName())));
				} else
				{
					try
					{
						String s1 = cameraentry.productName.split("-")[0].toLowerCase();
						viewholder3.prodView.setImageDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier(s1, "drawable", activity.getPackageName())));
					}
					catch (Exception exception1)
					{
						viewholder3.prodView.setImageDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier("def_prod_img", "drawable", activity.getPackageName())));
					}
				}
			}
		}
		return view;
	}
}
