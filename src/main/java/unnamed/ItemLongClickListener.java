/*
 * Opens playback for a long-pressed row. It selects the row as a tap does, then starts
 * CloudPlaybackAAO with the camera credentials and the activity's current auth header and expiry
 * time. Errors, including a missing camera or a position past the end of the recordings, show a
 * play-failure toast.
 */
package unnamed;

import a.m.angel.android.CloudPlaybackAAO;
import a.m.angel.android.ListCloudRecAAO;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

public final class ItemLongClickListener implements View.OnLongClickListener {

	private ListCloudRecAAO activity;

	public ItemLongClickListener(ListCloudRecAAO activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onLongClick(View v)
	{
		try
        {
	        ItemViewHolder holder = (ItemViewHolder)v.getTag();
			ListCloudRecAAO.getRecordList(activity).requestFocusFromTouch();
			ListCloudRecAAO.getRecordList(activity).setSelection(holder.position);
			ListCloudRecAAO.getRecordings(activity).get(holder.position);
	        String url_hrv = null;
	        String url_loc = null;
	        
	        Intent play_i = new Intent();
			play_i.putExtra("url", url_hrv);
			play_i.putExtra("filename", url_loc);
			play_i.putExtra("username", ListCloudRecAAO.getCamera(activity).username);
			play_i.putExtra("password", ListCloudRecAAO.getCamera(activity).password);
			play_i.putExtra("cloud", 0);
			play_i.putExtra("cloudAccess", activity.authRequest);
			//expireTimeCloudAccess = current time + expires_in
			play_i.putExtra("expireTimeCloudAccess", activity.lastSyncTime);
			play_i.setClass(activity, CloudPlaybackAAO.class);
			activity.startActivity(play_i);
        } catch (Exception e)
        {
			MessageUtil.showMessage("TEXT_ERR_FAIL_PLAY", Toast.LENGTH_SHORT);
			Log.e("zzz", "lst_rec: long_clk: e="+Log.getStackTraceString(e));					
        }

		// Returning true marks the long press as handled, so Android does not also deliver a
		// click.
		return true;
	}
}
