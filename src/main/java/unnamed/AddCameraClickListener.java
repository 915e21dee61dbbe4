/*
 * Handles the add-camera button by adding a fresh Camera to the live view's current group and,
 * when that succeeds, opening the camera editor for that group.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.EditCameraAAO;
import a.m.angel.android.LiveViewAAO;

import android.content.Intent;
import android.view.View;

public final class AddCameraClickListener implements View.OnClickListener
{
    private LiveViewAAO liveView;
    public AddCameraClickListener(LiveViewAAO liveView) {
        this.liveView = liveView;
    }
    @Override
    public void onClick(View v)
    {
        Camera newCamera = new Camera();
        // addCamera returns a status code: 0 opens the editor, -202 shows the too-many-cameras
        // message, and any other value shows the generic could-not-create message.
        switch (LiveViewAAO.getLiveGroup(this.liveView).addCamera(newCamera)) {
            case -202: MessageUtil.showMessage("TEXT_ERR_MORE_THAN_MAX_NUM_CAMERA", 1);
                break;
            case 0:
                // The navigating-away flag is set before the editor starts, and the extras pass
                // mode 0 and the group's nid to EditCameraAAO.
                LiveViewAAO.markNavigatingAway(this.liveView, true);
                Intent intent = new Intent();
                intent.putExtra("mode", 0);
                intent.putExtra("groupNID", LiveViewAAO.getLiveGroup(this.liveView).nid);
                intent.setClass(this.liveView, EditCameraAAO.class);
                this.liveView.startActivity(intent);
                break;
            default: MessageUtil.showMessage("Can_not_create", 1);
                break;
        }
    }
}
