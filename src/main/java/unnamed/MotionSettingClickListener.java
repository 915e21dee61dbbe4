/*
 * Click handler for motion settings rows. It reads the row position from the view's
 * MotionSettingTag and, for position 3, opens MotionDetectionSettingAAO with the camera's nid and
 * index as extras; any other position does nothing.
 */
package unnamed;

import a.m.angel.android.MotionDetectionSettingAAO;
import a.m.angel.android.MotionSettingAAO;

import android.content.Intent;
import android.view.View;

public final class MotionSettingClickListener implements View.OnClickListener {
    private MotionSettingAAO activity;

    public MotionSettingClickListener(MotionSettingAAO activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The row's tag must be a MotionSettingTag, or the cast throws ClassCastException.
        MotionSettingTag tag = (MotionSettingTag) view.getTag();
        MotionSettingAAO.getAdapter(activity).getItem(tag.position);
        Intent intent = new Intent();
        switch(tag.position) {
            case 3:
                intent.putExtra("cameraNID", MotionSettingAAO.getCamera(activity).nid);
                intent.putExtra("cameraIndex", MotionSettingAAO.getCameraIndex(activity));
                intent.setClass(activity, MotionDetectionSettingAAO.class);
                activity.startActivity(intent);
                break;
        }

    }
}
