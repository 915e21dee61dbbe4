/*
 * Applies a group name typed on the live view screen. It replaces the list entry at the host's
 * current index with a GroupItem that has the same id and the new name. It then saves the name on
 * the matching CameraGroup and passes the host a copy of the updated list.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class RenameClickListener
implements DialogInterface.OnClickListener {
    private LiveViewAAO owner;

    public RenameClickListener(LiveViewAAO liveViewAAO) {
        this.owner = liveViewAAO;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        String name = LiveViewAAO.getGroupNameInput(this.owner).getText().toString();
        int n2 = ((GroupItem) LiveViewAAO.getGroupItems(this.owner).get(LiveViewAAO.getOrientation(this.owner))).id;
        LiveViewAAO.getGroupItems(this.owner).set(LiveViewAAO.getOrientation(this.owner), new GroupItem(this.owner, n2, name));
        ArrayList list = new ArrayList<>(LiveViewAAO.getGroupItems(this.owner));
        CameraGroup cameraGroup = CameraGroup.findGroup(n2);
        cameraGroup.name = name;
        cameraGroup.saveGroup();
        this.owner.setGroupItems(list);
    }
}
