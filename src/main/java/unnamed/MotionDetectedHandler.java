/*
 * Handler tied to one camera slot of the live view. On a message with what 0, it takes the
 * MotionData from msg.obj, passes it to setCurrentDisplay and shows the motion_detected drawable
 * on that slot's menu view. Other message codes are ignored.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

public final class MotionDetectedHandler extends Handler
{
    private int cameraIndex;
    private LiveViewAAO liveView;

    public MotionDetectedHandler(LiveViewAAO liveView, int cameraIndex)
    {
        this.cameraIndex = 0;
        this.liveView = liveView;
        this.cameraIndex = cameraIndex;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                MotionData motionData = (MotionData)msg.obj;
                LiveViewAAO.setCurrentDisplay(this.liveView, motionData);
                // cameraIndex indexes the menu view array directly. When that entry is null, only
                // the display update happens.
                ImageView view = LiveViewAAO.getMenuViews(this.liveView)[this.cameraIndex];
                if (view != null)
                {
                    view.setImageResource(this.liveView.getResources().getIdentifier("motion_detected", "drawable", liveView.getPackageName()));
                    view.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
