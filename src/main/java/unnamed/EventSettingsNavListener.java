/*
 * Turns a tap on an event settings row into navigation. The row position comes from the
 * EventItemTag stored as the view's tag and is compared in turn with EventSettingsAAO's position
 * getters. The motion, audio, event schedule, continuous schedule, record setting and cloud
 * setting rows each start their own activity, with the screen as context. Each launched intent
 * carries the camera's nid as cameraNID and the camera index as cameraIndex. Headers, toggle rows
 * and positions that match no getter start nothing.
 */
package unnamed;

import a.m.angel.android.AudioSettingAAO;
import a.m.angel.android.ConfigCloudAAO;
import a.m.angel.android.ContinueousRecordScheduleAAO;
import a.m.angel.android.EventRecordScheduleAAO;
import a.m.angel.android.EventSettingsAAO;
import a.m.angel.android.MotionSettingAAO;
import a.m.angel.android.RecordSettingAAO;

import android.content.Intent;
import android.view.View;

public final class EventSettingsNavListener implements View.OnClickListener {
    
    private EventSettingsAAO settings;

    public EventSettingsNavListener(EventSettingsAAO screen) {
        this.settings = screen;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view's tag must be an EventItemTag for this cast; its position field chooses
        // the branch below.
        EventItemTag tag = (EventItemTag) view.getTag();
        EventSettingsAAO.getAdapter(settings).getItem(tag.position);
        Intent intent = new Intent();
        int i = tag.position;
        // This test comes first, so a tap at the none index returns before any other comparison.
        if (i == EventSettingsAAO.getNoneIndex())
            return;
        // Comparisons run in this order, so if two getters returned the same value, the earlier
        // branch would handle the tap.
        if (i == EventSettingsAAO.getMotionItem()) {
            intent.putExtra("cameraNID", EventSettingsAAO.getCamera(settings).nid);
            intent.putExtra("cameraIndex", EventSettingsAAO.getCameraIndex(settings));
            intent.setClass(settings, MotionSettingAAO.class);
            settings.startActivity(intent);
        } else if (i == EventSettingsAAO.getAudioItem()) {
            intent.putExtra("cameraNID", EventSettingsAAO.getCamera(settings).nid);
            intent.putExtra("cameraIndex", EventSettingsAAO.getCameraIndex(settings));

            intent.setClass(settings, AudioSettingAAO.class);
            settings.startActivity(intent);
        } else {
            // A tap at any of these seven positions returns without starting an activity.
            if ((i == EventSettingsAAO.getTamperItem()) || (i == EventSettingsAAO.getActionHeader()) ||
                (i == EventSettingsAAO.getRecordItem()) || (i == EventSettingsAAO.getSnapshotItem()) ||
                (i == EventSettingsAAO.getPushItem()) || (i == EventSettingsAAO.getAudioAlarmItem()) ||
                (i == EventSettingsAAO.getScheduleHeader())) {
                return;
            }

            // The negations nest: the schedule set item reaches the outer else and
            // EventRecordScheduleAAO, and the continuous schedule item reaches the middle else and
            // ContinueousRecordScheduleAAO. The other-setting header does nothing, and record set
            // and cloud set are tested last. Any other position falls through and starts nothing.
            if (i != EventSettingsAAO.getScheduleSetItem()) {
                if (i != EventSettingsAAO.getContinuousScheduleItem()) {
                    if (i != EventSettingsAAO.getOtherSettingHeader()) {
                        if (i == EventSettingsAAO.getRecordSetItem()) {
                            intent.putExtra("cameraNID", EventSettingsAAO.getCamera(settings).nid);
                            intent.putExtra("cameraIndex", EventSettingsAAO.getCameraIndex(settings));
                            intent.setClass(settings, RecordSettingAAO.class);
                            settings.startActivity(intent);
                        } else if (i == EventSettingsAAO.getCloudSetItem()) {
                            intent.putExtra("cameraNID", EventSettingsAAO.getCamera(settings).nid);
                            intent.putExtra("cameraIndex", EventSettingsAAO.getCameraIndex(settings));
                            intent.setClass(settings, ConfigCloudAAO.class);
                            settings.startActivity(intent);
                        }
                    }
                } else {
                    intent.putExtra("cameraNID", EventSettingsAAO.getCamera(settings).nid);
                    intent.putExtra("cameraIndex", EventSettingsAAO.getCameraIndex(settings));
                    intent.setClass(settings, ContinueousRecordScheduleAAO.class);
                    settings.startActivity(intent);
                }
            } else {
                intent.putExtra("cameraNID", EventSettingsAAO.getCamera(settings).nid);
                intent.putExtra("cameraIndex", EventSettingsAAO.getCameraIndex(settings));
                intent.setClass(settings, EventRecordScheduleAAO.class);
                settings.startActivity(intent);
            }
        }
    }
}
