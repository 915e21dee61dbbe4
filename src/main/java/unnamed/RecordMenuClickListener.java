/*
 * Click handler for record playback menu rows: the RecordMenuTag position picks the destination, 0
 * for ListLocalRecAAO and 1 for RecordPlayBackRemoteMenuAAO. Both receive the same extras, the
 * camera's nid, its index and the viewer layout, so the next screen works on the same camera. Any
 * other position does nothing.
 */
package unnamed;

import a.m.angel.android.ListLocalRecAAO;
import a.m.angel.android.RecordPlayBackMenuAAO;
import a.m.angel.android.RecordPlayBackRemoteMenuAAO;

import android.content.Intent;
import android.view.View;

public final class RecordMenuClickListener implements View.OnClickListener {
    private RecordPlayBackMenuAAO activity;

    public RecordMenuClickListener(RecordPlayBackMenuAAO activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be the RecordMenuTag set in RecordMenuAdapter.getView; any other tag makes
        // the cast throw.
        RecordMenuTag tag = (RecordMenuTag) view.getTag();
        RecordPlayBackMenuAAO.getAdapter(activity).getItem(tag.position);
        // One Intent is built per click and started only in a matching case.
        Intent intent = new Intent();
        switch(tag.position) {
            case 0:
                intent.putExtra("cameraNID", RecordPlayBackMenuAAO.getCamera(activity).nid);
                intent.putExtra("cameraIndex", RecordPlayBackMenuAAO.getCameraIndex(activity));
                intent.putExtra("viewerLayout", RecordPlayBackMenuAAO.getViewerLayout(activity));
                intent.setClass(activity, ListLocalRecAAO.class);
                activity.startActivity(intent);
                break;
            case 1:
                intent.putExtra("cameraNID", RecordPlayBackMenuAAO.getCamera(activity).nid);
                intent.putExtra("cameraIndex", RecordPlayBackMenuAAO.getCameraIndex(activity));
                intent.putExtra("viewerLayout", RecordPlayBackMenuAAO.getViewerLayout(activity));
                intent.setClass(activity, RecordPlayBackRemoteMenuAAO.class);
                activity.startActivity(intent);
                break;
        }

    }
}
