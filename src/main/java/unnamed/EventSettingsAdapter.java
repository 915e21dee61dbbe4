/*
 * Binds event-setting entries to list rows for the settings activity. An entry whose action is
 * "none" becomes a header row from event_settings_item, with an icon chosen by its position. Any
 * other entry becomes a setting row from event_settings_subitem, with a title, an Enabled/Disabled
 * status, a toggle and an info button, each shown or hidden by position. Views found in a row are
 * cached in an EventItemTag stored as the row's tag, so getView takes one path for freshly
 * inflated rows and another for recycled ones. Row clicks go to the activity's listener, toggle
 * clicks to StopRecordingClickListener and info clicks to ItemClickListener.
 */
package unnamed;

import a.m.angel.android.EventSettingsAAO;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

public final class EventSettingsAdapter extends ArrayAdapter {
    /**
     * Supplies resources, the layout inflater, the item data and the shared row click listener;
     * every layout, id, drawable and string is resolved by name through getIdentifier against its
     * package.
     */
    private EventSettingsAAO activity;

    public EventSettingsAdapter(EventSettingsAAO activity) {
        // The item list comes from the activity; the layout passed here is resolved by name, while
        // getView itself picks a layout for each entry.
        super(activity, activity.getResources().getIdentifier("event_settings_subitem", "layout",
                activity.getPackageName()), EventSettingsAAO.getItems(activity));
        this.activity = activity;
    }

    @Override
    public final int getViewTypeCount() {
        // Reports two row kinds, matching the header and setting layouts that getView inflates.
        return 2;
    }

    /**
     * Returns the row for position i. The entry's action selects the layout, and the position
     * selects which icon, toggle, status text and info button appear. A recycled row is re-bound
     * through its cached tag instead of searching again for views that were already found.
     */
    @Override
    public final View getView(int i, View convertView, ViewGroup parent) {

        // Get the data item for this position
        final EventSettingEntry eventSetting = (EventSettingEntry) EventSettingsAAO.getAdapter(activity).getItem(i);
        View view = convertView;
        // Check if an existing view is being reused, otherwise inflate the view
        if (view == null) {
            // Action "none" marks a header row; any other action, such as "enable", is a setting
            // row.
            if (eventSetting.action.equals("none")) {
                view = activity.getLayoutInflater().inflate(activity.getResources().getIdentifier
                        ("event_settings_item", "layout", activity.getPackageName()), parent, false);
            } else {
                view = activity.getLayoutInflater().inflate(activity.getResources().getIdentifier
                        ("event_settings_subitem", "layout", activity.getPackageName()), parent, false);
            }
            // Flags the new row as having transient state, which the framework tries to preserve
            // when it can.
            view.setHasTransientState(true);
        }
        // A freshly inflated row has no tag, so the first branch finds its views; a recycled row
        // carries the EventItemTag set when it was first bound.
        EventItemTag eventItemTag = (EventItemTag) view.getTag();
        ImageView icon = null;
        ImageView info = null;
        TextView titleText = null;
        TextView statusText = null;
        ToggleButton toggle = null;

        if (eventItemTag == null) {
            if (eventSetting.action.equals("none")) {
                titleText = view.findViewById(activity.getResources().getIdentifier
                        ("eventSettingItemText", "id", activity.getPackageName()));
                icon = view.findViewById(activity.getResources().getIdentifier
                        ("eventSettingItemIcon", "id", activity.getPackageName()));
                if (icon != null) {
                    // The icon depends on which of the four header positions this is; any other
                    // header position keeps the layout's default background.
                    if (i == EventSettingsAAO.getNoneIndex()) {
                        icon.setBackgroundResource(activity.getResources().getIdentifier("eventsettingicon",
                                "drawable", activity.getPackageName()));
                    } else if (i == EventSettingsAAO.getActionHeader()) {
                        icon.setBackgroundResource(activity.getResources().getIdentifier("eventaction",
                                "drawable", activity.getPackageName()));
                    } else if (i == EventSettingsAAO.getScheduleHeader()) {
                        icon.setBackgroundResource(activity.getResources().getIdentifier("eventschedule",
                                "drawable", activity.getPackageName()));
                    } else if (i == EventSettingsAAO.getOtherSettingHeader()) {
                        icon.setBackgroundResource(activity.getResources().getIdentifier("more",
                                "drawable", activity.getPackageName()));
                    }
                }
            } else {
                titleText = view.findViewById(activity.getResources().getIdentifier
                        ("eventSettingItemText", "id", activity.getPackageName()));
                statusText = view.findViewById(activity.getResources().getIdentifier
                        ("eventSettingItemStatusText", "id", activity.getPackageName()));
                if (statusText != null) {
                    if (eventSetting.action.equals("enable")) {
                        statusText.setText(activity.getString(activity.getResources().getIdentifier
                                ("Enabled", "string", activity.getPackageName())));
                    } else {
                        statusText.setText(activity.getString(activity.getResources().getIdentifier
                                ("Disabled", "string", activity.getPackageName())));
                    }
                }
                toggle = view.findViewById(activity.getResources().getIdentifier
                        ("enableSwitch", "id", activity.getPackageName()));
                // The motion, audio, schedule-set, continuous-schedule, record-set and cloud-set
                // rows hide the toggle, and of these only motion and audio keep the status text
                // visible. Every other setting row keeps its toggle but fades the status text to
                // alpha 0. For example, the motion row shows Enabled or Disabled with no switch,
                // while the push row shows a switch and no status.
                if (i == EventSettingsAAO.getMotionItem() || i == EventSettingsAAO.getAudioItem() ||
                        i == EventSettingsAAO.getScheduleSetItem() || i == EventSettingsAAO.getContinuousScheduleItem()
                        || i == EventSettingsAAO.getRecordSetItem() || i == EventSettingsAAO.getCloudSetItem()) {
                    toggle.setVisibility(View.GONE);
                    if (i == EventSettingsAAO.getScheduleSetItem() || i == EventSettingsAAO.getContinuousScheduleItem()
                            || i == EventSettingsAAO.getRecordSetItem() || i == EventSettingsAAO.getCloudSetItem()) {
                        statusText.setAlpha(0f);
                    }
                } else {
                    statusText.setAlpha(0f);
                }
                info = view.findViewById(activity.getResources().getIdentifier
                        ("info", "id", activity.getPackageName()));
                // Only the push, PIR, record and snapshot rows show the info button; its listener
                // keeps position i to choose which info dialog opens.
                if (i == EventSettingsAAO.getPushItem() || i == EventSettingsAAO.getPirItem() ||
                        i == EventSettingsAAO.getRecordItem() || i == EventSettingsAAO.getSnapshotItem()) {
                    info.setVisibility(View.VISIBLE);
                    info.setOnClickListener(new ItemClickListener(activity, i, 0));
                } else {
                    info.setVisibility(View.GONE);
                }
            }

            if (titleText != null) {
                titleText.setText(eventSetting.label);
            }

            // Every row, header or setting, uses the activity's one shared click listener.
            view.setOnClickListener(EventSettingsAAO.getItemClickListener(activity));

            // Caching the found views lets a recycled row skip these lookups; any view not found
            // here stays null, and the reuse path looks it up again.
            EventItemTag eventItemTag1 = new EventItemTag(activity, i, null, null, icon,
                    info, titleText, statusText, toggle);
            view.setTag(eventItemTag1);

            // The checked state mirrors whether the action is "enable". A new
            // StopRecordingClickListener is attached on each bind; its constructor keeps only the
            // activity, so it acts the same for every row.
            if (toggle != null) {
                if (eventSetting.action.equals("enable")) {
                    toggle.setChecked(true);
                } else {
                    toggle.setChecked(false);
                }
                StopRecordingClickListener stopRecordingClickListener = new
                        StopRecordingClickListener(activity, i, 0);
                eventItemTag1.toggle.setOnClickListener(stopRecordingClickListener);
            }
        } else {
            // A recycled row may now stand for a different position, so the tag's position is
            // updated to i.
            if (eventItemTag.position != i) {
                eventItemTag.position = i;
            }
            // A recycled view may have been inflated from either layout, so any view missing from
            // the tag is looked up again; findViewById yields null when the layout lacks it.
            if (eventItemTag.icon == null) {
                eventItemTag.icon = view.findViewById(activity.getResources().getIdentifier
                        ("eventSettingItemIcon", "id", activity.getPackageName()));
            }
            if (eventItemTag.statusText == null) {
                eventItemTag.statusText = view.findViewById(activity.getResources().getIdentifier
                        ("eventSettingItemStatusText", "id", activity.getPackageName()));
            }
            if (eventSetting.action.equals("none")) {
                if (eventItemTag.titleText == null) {
                    eventItemTag.titleText = view.findViewById(activity.getResources().getIdentifier
                            ("eventSettingItemText" + 1, "id", activity.getPackageName()));
                }
                if (eventItemTag.icon != null) {
                    if (i == EventSettingsAAO.getNoneIndex()) {
                        eventItemTag.icon.setBackgroundResource(activity.getResources().getIdentifier("eventsettingicon",
                                "drawable", activity.getPackageName()));
                    } else if (i == EventSettingsAAO.getActionHeader()) {
                        eventItemTag.icon.setBackgroundResource(activity.getResources().getIdentifier("eventaction",
                                "drawable", activity.getPackageName()));
                    } else if (i == EventSettingsAAO.getScheduleHeader()) {
                        eventItemTag.icon.setBackgroundResource(activity.getResources().getIdentifier("eventschedule",
                                "drawable", activity.getPackageName()));
                    } else if (i == EventSettingsAAO.getOtherSettingHeader()) {
                        eventItemTag.icon.setBackgroundResource(activity.getResources().getIdentifier("more",
                                "drawable", activity.getPackageName()));
                    }
                }
            } else {
                if (eventItemTag.titleText == null) {
                    eventItemTag.titleText = view.findViewById(activity.getResources().getIdentifier
                            ("eventSettingItemText", "id", activity.getPackageName()));
                }
                if (eventItemTag.statusText != null) {
                    if (eventSetting.action.equals("enable")) {
                        eventItemTag.statusText.setText(activity.getString(activity.getResources().getIdentifier
                                ("Enabled", "string", activity.getPackageName())));
                    } else {
                        eventItemTag.statusText.setText(activity.getString(activity.getResources()
                                .getIdentifier("Disabled", "string", activity.getPackageName())));
                    }
                }
                // The toggle and status text are first restored to visible, since an earlier
                // position may have hidden them; the rules below then hide them again for this
                // position, matching the fresh-view path.
                if (eventItemTag.toggle != null) {
                    eventItemTag.toggle.setVisibility(View.VISIBLE);
                }
                if (eventItemTag.statusText != null) {
                    eventItemTag.statusText.setAlpha(1f);
                }
                if (i == EventSettingsAAO.getMotionItem() || i == EventSettingsAAO.getAudioItem() ||
                        i == EventSettingsAAO.getScheduleSetItem() || i == EventSettingsAAO.getContinuousScheduleItem()
                        || i == EventSettingsAAO.getRecordSetItem() || i == EventSettingsAAO.getCloudSetItem()) {
                    if (eventItemTag.toggle != null) {
                        eventItemTag.toggle.setVisibility(View.GONE);
                    }
                    if (i == EventSettingsAAO.getScheduleSetItem() || i == EventSettingsAAO.getContinuousScheduleItem()
                            || i == EventSettingsAAO.getRecordSetItem() || i == EventSettingsAAO.getCloudSetItem()) {
                        if (eventItemTag.statusText != null) {
                            eventItemTag.statusText.setAlpha(0f);
                        }
                    }
                } else {
                    if (eventItemTag.statusText != null) {
                        eventItemTag.statusText.setAlpha(0f);
                    }
                }

                // Applies the same info-button visibility rule as for fresh rows.
                if (eventItemTag.infoIcon != null) {
                    if (i == EventSettingsAAO.getPushItem() || i == EventSettingsAAO.getPirItem() ||
                            i == EventSettingsAAO.getRecordItem() || i == EventSettingsAAO.getSnapshotItem()) {
                        eventItemTag.infoIcon.setVisibility(View.VISIBLE);
                    } else {
                        eventItemTag.infoIcon.setVisibility(View.GONE);
                    }
                }
            }

            // The title is forced visible and opaque before it is relabeled, undoing any hiding
            // left on the recycled row.
            if (eventItemTag.titleText != null) {
                eventItemTag.titleText.setVisibility(View.VISIBLE);
                eventItemTag.titleText.setAlpha(1f);
                eventItemTag.titleText.setText(eventSetting.label);
            }
            view.setOnClickListener(EventSettingsAAO.getItemClickListener(activity));

            // Same toggle rule as on the fresh path: the checked state follows "enable", and a new
            // stop listener is attached.
            if (eventItemTag.toggle != null) {
                if (eventSetting.action.equals("enable")) {
                    eventItemTag.toggle.setChecked(true);
                } else {
                    eventItemTag.toggle.setChecked(false);
                }
                StopRecordingClickListener stopRecordingClickListener = new
                        StopRecordingClickListener(activity, i, 0);
                eventItemTag.toggle.setOnClickListener(stopRecordingClickListener);
            }
        }
        return view;
    }



}
