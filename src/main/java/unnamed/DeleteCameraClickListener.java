/*
 * Handles the delete button in the camera list. If the drag state has a selected row, it finds
 * that row's camera and shows a confirm dialog whose OK action is a CameraDeleteDialogListener.
 * That listener carries the row position and the camera. With no selected row the click does
 * nothing.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.LiveViewAAO;

import android.view.View;

public final class DeleteCameraClickListener implements View.OnClickListener
{
    private LiveViewAAO liveView;
    public DeleteCameraClickListener(LiveViewAAO liveView) {
        this.liveView = liveView;
    }
    @Override
    public void onClick(View btn)
    {
        if (LiveViewAAO.getDragState(this.liveView).selectedView != null)
        {
            // The row view's tag holds its list position, and that position also indexes the
            // camera item list the holder is read from.
            ItemTag tag = (ItemTag)LiveViewAAO.getDragState(this.liveView).selectedView.getTag();
            CameraHolder holder = (CameraHolder)LiveViewAAO.getCameraItems(this.liveView).get(tag.position);
            Camera.isReady();
            CameraDeleteDialogListener deleteListener = new CameraDeleteDialogListener(this.liveView, tag.position, holder.camera);
            // Dialog texts are looked up by resource name at run time, and the message joins
            // Confirm_to, a space, the lowercased Delete string and a question mark.
            ConfirmDialog dialog = new ConfirmDialog(
                    this.liveView,
                    this.liveView.getString(this.liveView.getResources().getIdentifier("Confirm", "string", liveView.getPackageName())),
                    this.liveView.getString(this.liveView.getResources().getIdentifier("Confirm_to", "string", liveView.getPackageName())) +
                            " " +
                            this.liveView.getString(this.liveView.getResources().getIdentifier("Delete", "string", liveView.getPackageName())).toLowerCase() +
                            "?",
                    this.liveView.getString(this.liveView.getResources().getIdentifier("OK", "string", liveView.getPackageName())),
                    this.liveView.getString(this.liveView.getResources().getIdentifier("Cancel", "string", liveView.getPackageName())),
                    deleteListener);
            dialog.show();
        }
    }
}
