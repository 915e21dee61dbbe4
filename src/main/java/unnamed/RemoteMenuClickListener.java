/*
 * Click handler for remote record menu rows that opens a screen chosen by row position and
 * AppState's debug flag. Position 0 opens ListEventRecAAO, adding type 0 outside debug mode.
 * Position 1 in debug mode opens CloudPlaybackAAO when the camera's model code is 0, else
 * CloudRecordDateAAO; outside debug mode it opens ListEventRecAAO with type 1. Position 2 opens
 * ListEventRecAAO with type 1 only in debug mode with a nonzero model code.
 */
package unnamed;

import a.m.angel.android.CloudPlaybackAAO;
import a.m.angel.android.CloudRecordDateAAO;
import a.m.angel.android.ListEventRecAAO;
import a.m.angel.android.RecordPlayBackRemoteMenuAAO;

import android.content.Intent;
import android.view.View;

public final class RemoteMenuClickListener implements View.OnClickListener {
    private RecordPlayBackRemoteMenuAAO activity;

    public RemoteMenuClickListener(RecordPlayBackRemoteMenuAAO activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        // The tag must be the RemoteMenuTag set in RemoteMenuAdapter.getView, or the cast throws.
        RemoteMenuTag tag = (RemoteMenuTag) view.getTag();
        // This instance is reused for the model-code lookups; isDebugMode is called statically.
        AppState appState = AppState.getInstance();
        RecordPlayBackRemoteMenuAAO.getAdapter(activity).getItem(tag.position);
        Intent intent = new Intent();
        switch(tag.position) {
            case 0:

                AppState.getInstance();
                if(AppState.isDebugMode()) {
                    // In debug mode no type extra is put on the intent.
                    intent.putExtra("cameraNID", RecordPlayBackRemoteMenuAAO.getCamera(activity).nid);
                    intent.putExtra("cameraIndex", RecordPlayBackRemoteMenuAAO.getCameraIndex(activity));
                    intent.setClass(activity, ListEventRecAAO.class);
                    activity.startActivity(intent);
                } else {
                    intent.putExtra("type", 0);
                    intent.putExtra("cameraNID", RecordPlayBackRemoteMenuAAO.getCamera(activity).nid);
                    intent.putExtra("cameraIndex", RecordPlayBackRemoteMenuAAO.getCameraIndex(activity));
                    intent.setClass(activity, ListEventRecAAO.class);
                    activity.startActivity(intent);
                }
                break;
            case 1:
                AppState.getInstance();
                if(AppState.isDebugMode()) {
                    // The model code is looked up by camera index; only CloudPlaybackAAO also
                    // receives the viewer layout.
                    if(appState.getModelCode(RecordPlayBackRemoteMenuAAO.getCameraIndex(activity)) == 0) {
                        intent.putExtra("cameraNID", RecordPlayBackRemoteMenuAAO.getCamera(activity).nid);
                        intent.putExtra("cameraIndex", RecordPlayBackRemoteMenuAAO.getCameraIndex(activity));
                        intent.putExtra("viewerLayout", RecordPlayBackRemoteMenuAAO.getViewerLayout(activity));
                        intent.setClass(activity, CloudPlaybackAAO.class);
                        activity.startActivity(intent);
                    } else {
                        intent.putExtra("cameraNID", RecordPlayBackRemoteMenuAAO.getCamera(activity).nid);
                        intent.putExtra("cameraIndex", RecordPlayBackRemoteMenuAAO.getCameraIndex(activity));
                        intent.setClass(activity, CloudRecordDateAAO.class);
                        activity.startActivity(intent);
                    }
                } else {
                    intent.putExtra("type", 1);
                    intent.putExtra("cameraNID", RecordPlayBackRemoteMenuAAO.getCamera(activity).nid);
                    intent.putExtra("cameraIndex", RecordPlayBackRemoteMenuAAO.getCameraIndex(activity));
                    intent.setClass(activity, ListEventRecAAO.class);
                    activity.startActivity(intent);
                }
                break;
            case 2:
                AppState.getInstance();
                // Both conditions must hold; with debug off or model code 0, tapping this row
                // starts nothing.
                if(AppState.isDebugMode() && appState.getModelCode(RecordPlayBackRemoteMenuAAO.getCameraIndex(activity)) != 0) {
                    intent.putExtra("type", 1);
                    intent.putExtra("cameraNID", RecordPlayBackRemoteMenuAAO.getCamera(activity).nid);
                    intent.putExtra("cameraIndex", RecordPlayBackRemoteMenuAAO.getCameraIndex(activity));
                    intent.setClass(activity, ListEventRecAAO.class);
                    activity.startActivity(intent);
                }
                break;
        }

    }
}
