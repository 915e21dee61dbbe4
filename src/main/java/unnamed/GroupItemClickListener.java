/*
 * Handles taps on a group row while the live view is not paused. It stores the chosen group's id
 * as CameraGroup.DEFAULT_NID, passes the position to setOrientation and refreshes the list. It
 * then prepares the switch and starts LiveViewAAO again for that group.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.content.Intent;
import android.view.View;

public final class GroupItemClickListener implements View.OnClickListener
{
    private LiveViewAAO liveView;
    public GroupItemClickListener(LiveViewAAO liveView) {
        this.liveView = liveView;
    }

    @Override
    public void onClick(View item)
    {
        if (!LiveViewAAO.getPaused(this.liveView))
        {
            // The row's tag supplies its adapter position, which is saved and used to look the
            // group up again after prepareGroupSwitch and fcExitFinish.
            GroupViewHolder holder = (GroupViewHolder) item.getTag();
            GroupItem groupItem = (GroupItem)this.liveView.groupAdapter.getItem(holder.position);

            CameraGroup.DEFAULT_NID = groupItem.id;
            LiveViewAAO.setOrientation(this.liveView, holder.position);
            this.liveView.groupAdapter.notifyDataSetChanged();

            LiveViewAAO vmActivity = this.liveView;
            LiveViewAAO.prepareGroupSwitch(this.liveView);

            int position = holder.position;
            item.getId();

            vmActivity.fcExitFinish();

            groupItem = (GroupItem)vmActivity.groupAdapter.getItem(position);
            int groupNID = groupItem.id;
            // As in AddCameraClickListener, the navigating-away flag is set before the new
            // activity starts. The extras carry the group nid, group order 0 and viewer layout 4.
            vmActivity.isNavigatingAway = true;

            Intent intent = new Intent();
            intent.putExtra("groupNID", groupNID);
            intent.putExtra("groupOrder", 0);
            intent.putExtra("viewerLayout", 4);
            intent.setFlags(67108864);
            intent.setClass(vmActivity, LiveViewAAO.class);
            vmActivity.startActivity(intent);
        }
    }
}
