/*
 * Confirms deletion of a camera group on the live view screen. It finds the group for the list
 * entry at the host's current index. Only if that group reports itself removable does it delete
 * the group, drop the entry from the host's list and refresh the group adapter.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.content.DialogInterface;

public final class DeleteItemClickListener
implements DialogInterface.OnClickListener {
    private LiveViewAAO owner;

    public DeleteItemClickListener(LiveViewAAO liveViewAAO) {
        this.owner = liveViewAAO;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        CameraGroup cameraGroup = CameraGroup.findGroup(((GroupItem) LiveViewAAO.getGroupItems(this.owner).get(LiveViewAAO.getOrientation(this.owner))).id);
        if (cameraGroup.isRemovable()) {
            CameraGroup.deleteGroup(cameraGroup);
            LiveViewAAO.getGroupItems(this.owner).remove(LiveViewAAO.getOrientation(this.owner));
            this.owner.groupAdapter.notifyDataSetChanged();
        }
    }
}
