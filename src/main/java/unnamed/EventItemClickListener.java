package unnamed;

import a.m.angel.android.EventAAO;
import a.m.angel.android.EventSettingsAAO;
import a.m.angel.android.EventTimeLineAAO;

import android.content.Intent;
import android.view.View;

/**
 * Handles taps on event rows. The row is taken from the holder tag set by EventItemAdapter.
 */
public final class EventItemClickListener implements View.OnClickListener {

    private EventAAO activity = null;

    public EventItemClickListener(EventAAO activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The tag must be an EventItemHolder, or this cast fails.
        EventItemHolder holder = (EventItemHolder)view.getTag();
        EventAAO.getAdapter(activity).getItem(holder.position);
        Intent intent = new Intent();
        switch (holder.position)
        {
            // Row 0 opens the event settings screen for the current camera, passing its ID and
            // index.
            case 0:
                intent.putExtra("cameraNID", EventAAO.getCamera(activity).nid);
                intent.putExtra("cameraIndex", EventAAO.getCameraIndex(activity));
                intent.setClass(this.activity, EventSettingsAAO.class);
                this.activity.startActivity(intent);
                break;
            // Row 1 opens the camera's event records (the event time line) the same way.
            case 1:
                intent.putExtra("cameraNID", EventAAO.getCamera(activity).nid);
                intent.putExtra("cameraIndex", EventAAO.getCameraIndex(activity));
                intent.setClass(this.activity, EventTimeLineAAO.class);
                this.activity.startActivity(intent);
                break;
        }
    }
}
