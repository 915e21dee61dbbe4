/*
 * Copies the toggle states of the event settings list into the screen's item entries, then
 * refreshes the adapter. The audio item entry is set to disable first. Then each row position from
 * 0 to getItemCount() - 1 is read, and its view tag gives a checked state. For eight positions
 * (tamper, PIR, network disconnect, record, snapshot, push, audio alarm and SD continuous record
 * set), the matching entry's action becomes enable or disable. Missing entries are created, and
 * each result is written back with set at the same index.
 */
package unnamed;

import a.m.angel.android.EventSettingsAAO;

final class EventTypeSyncTask implements Runnable {
    
    /**
     * Supplies settingsScreen, the activity whose item list, row views and adapter every step
     * reads and writes.
     */
    private EventSettingsSender owner;

    EventTypeSyncTask(EventSettingsSender sender) {
        this.owner = sender;
    }

    @Override
    public final void run() {
        // get may return null for an empty slot; the branch below creates the entry in that case.
        EventSettingEntry audioEntry = (EventSettingEntry)EventSettingsAAO.getItems(owner.settingsScreen).get(EventSettingsAAO.getAudioItem());
        // The done flag is cleared before any entry changes.
        EventSettingsAAO.setDone(owner.settingsScreen, false);
        // A missing audio entry is created with the label found by the resource name
        // Event_Type_Motion; an existing entry keeps its label, and only its action changes.
        if (audioEntry == null) {
            audioEntry = new EventSettingEntry(owner.settingsScreen, EventSettingsAAO.getAudioItem(),
                    owner.settingsScreen.getString(owner.settingsScreen.getResources().getIdentifier("Event_Type_Motion", "string",
                            owner.settingsScreen.getPackageName())), "disable");
        } else {
            audioEntry.action = "disable";
        }

        // Written back in both cases, so a newly created entry is stored in the list. The loop has
        // no branch for getAudioItem(), so this disable still holds after run.
        EventSettingsAAO.getItems(owner.settingsScreen).set(EventSettingsAAO.getAudioItem(), audioEntry);

        // Every row is visited, headers included, and those simply match no branch. For example,
        // with a count of 20, rows 0 to 19 are read.
        for(int position = 0; position < EventSettingsAAO.getItemCount(); ++position) {
            // The row view for this position comes from the item list, and its tag is cast to
            // EventItemTag, which holds the row's toggle if it has one.
            EventItemTag tag = (EventItemTag)EventSettingsAAO.getListItemView(position, EventSettingsAAO.getItemList(owner.settingsScreen)).getTag();
            boolean checked = false;
            // A row with no toggle counts as unchecked, so a matching entry is set to disable.
            if (tag.toggle != null) {
               checked = tag.toggle.isChecked();
            }

            // Each branch follows the same rule: fetch the entry at that item's index and create
            // it with the Event_Type_Motion label if it is null. Its action is set to enable when
            // checked and disable otherwise, and the entry is then stored back.
            EventSettingEntry entry;
            // Example: if the tamper row is checked and its existing entry says disable, the
            // action becomes enable, and the same object is stored back at getTamperItem().
            if (position == EventSettingsAAO.getTamperItem()) {
                entry = (EventSettingEntry)EventSettingsAAO.getItems(owner.settingsScreen).get(EventSettingsAAO.getTamperItem());
                if (checked) {
                    // A new entry takes the tamper item index, so its index field matches its list
                    // slot.
                    if (entry == null) {
                        entry = new EventSettingEntry(owner.settingsScreen, EventSettingsAAO.getTamperItem(), owner.settingsScreen.getString(owner.settingsScreen.getResources()
                                .getIdentifier("Event_Type_Motion", "string", owner.settingsScreen.getPackageName())), "enable");
                    } else {
                        entry.action = "enable";
                    }
                } else if (entry == null) {
                    entry = new EventSettingEntry(owner.settingsScreen, EventSettingsAAO.getTamperItem(), owner.settingsScreen.getString(owner.settingsScreen.getResources()
                            .getIdentifier("Event_Type_Motion", "string", owner.settingsScreen.getPackageName())), "disable");
                } else {
                    entry.action = "disable";
                }

                EventSettingsAAO.getItems(owner.settingsScreen).set(EventSettingsAAO.getTamperItem(), entry);
            } else if (position == EventSettingsAAO.getPirItem()) {
                entry = (EventSettingEntry)EventSettingsAAO.getItems(owner.settingsScreen).get(EventSettingsAAO.getPirItem());
                if (checked) {
                    if (entry == null) {
                        entry = new EventSettingEntry(owner.settingsScreen, EventSettingsAAO.getPirItem(), owner.settingsScreen.getString(owner.settingsScreen.getResources()
                                .getIdentifier("Event_Type_Motion", "string", owner.settingsScreen.getPackageName())), "enable");
                    } else {
                        entry.action = "enable";
                    }
                } else if (entry == null) {
                    entry = new EventSettingEntry(owner.settingsScreen, EventSettingsAAO.getPirItem(), owner.settingsScreen.getString(owner.settingsScreen.getResources()
                            .getIdentifier("Event_Type_Motion", "string", owner.settingsScreen.getPackageName())), "disable");
                } else {
                    entry.action = "disable";
                }

                EventSettingsAAO.getItems(owner.settingsScreen).set(EventSettingsAAO.getPirItem(), entry);
            } else if (position == EventSettingsAAO.getNetworkDisconnectItem()) {
                entry = (EventSettingEntry)EventSettingsAAO.getItems(owner.settingsScreen).get(EventSettingsAAO.getNetworkDisconnectItem());
                if (checked) {
                    if (entry == null) {
                        entry = new EventSettingEntry(owner.settingsScreen, EventSettingsAAO.getNetworkDisconnectItem(), owner.settingsScreen.getString(owner.settingsScreen.getResources()
                                .getIdentifier("Event_Type_Motion", "string", owner.settingsScreen.getPackageName())), "enable");
                    } else {
                        entry.action = "enable";
                    }
                } else if (entry == null) {
                    entry = new EventSettingEntry(owner.settingsScreen, EventSettingsAAO.getNetworkDisconnectItem(), owner.settingsScreen.getString(owner.settingsScreen.getResources()
                            .getIdentifier("Event_Type_Motion", "string", owner.settingsScreen.getPackageName())), "disable");
                } else {
                    entry.action = "disable";
                }

                EventSettingsAAO.getItems(owner.settingsScreen).set(EventSettingsAAO.getNetworkDisconnectItem(), entry);
            } else if (position == EventSettingsAAO.getRecordItem()) {
                entry = (EventSettingEntry)EventSettingsAAO.getItems(owner.settingsScreen).get(EventSettingsAAO.getRecordItem());
                if (checked) {
                    if (entry == null) {
                        entry = new EventSettingEntry(owner.settingsScreen, EventSettingsAAO.getRecordItem(), owner.settingsScreen.getString(owner.settingsScreen.getResources()
                                .getIdentifier("Event_Type_Motion", "string", owner.settingsScreen.getPackageName())), "enable");
                    } else {
                        entry.action = "enable";
                    }
                } else if (entry == null) {
                    entry = new EventSettingEntry(owner.settingsScreen, EventSettingsAAO.getRecordItem(), owner.settingsScreen.getString(owner.settingsScreen.getResources()
                            .getIdentifier("Event_Type_Motion", "string", owner.settingsScreen.getPackageName())), "disable");
                } else {
                    entry.action = "disable";
                }

                EventSettingsAAO.getItems(owner.settingsScreen).set(EventSettingsAAO.getRecordItem(), entry);
            } else if (position == EventSettingsAAO.getSnapshotItem()) {
                entry = (EventSettingEntry)EventSettingsAAO.getItems(owner.settingsScreen).get(EventSettingsAAO.getSnapshotItem());
                if (checked) {
                    if (entry == null) {
                        entry = new EventSettingEntry(owner.settingsScreen, EventSettingsAAO.getSnapshotItem(), owner.settingsScreen.getString(owner.settingsScreen.getResources()
                                .getIdentifier("Event_Type_Motion", "string", owner.settingsScreen.getPackageName())), "enable");
                    } else {
                        entry.action = "enable";
                    }
                } else if (entry == null) {
                    entry = new EventSettingEntry(owner.settingsScreen, EventSettingsAAO.getSnapshotItem(), owner.settingsScreen.getString(owner.settingsScreen.getResources()
                            .getIdentifier("Event_Type_Motion", "string", owner.settingsScreen.getPackageName())), "disable");
                } else {
                    entry.action = "disable";
                }

                EventSettingsAAO.getItems(owner.settingsScreen).set(EventSettingsAAO.getSnapshotItem(), entry);
            } else if (position == EventSettingsAAO.getPushItem()) {
                entry = (EventSettingEntry)EventSettingsAAO.getItems(owner.settingsScreen).get(EventSettingsAAO.getPushItem());
                if (checked) {
                    if (entry == null) {
                        entry = new EventSettingEntry(owner.settingsScreen, EventSettingsAAO.getPushItem(), owner.settingsScreen.getString(owner.settingsScreen.getResources()
                                .getIdentifier("Event_Type_Motion", "string", owner.settingsScreen.getPackageName())), "enable");
                    } else {
                        entry.action = "enable";
                    }
                } else if (entry == null) {
                    entry = new EventSettingEntry(owner.settingsScreen, EventSettingsAAO.getPushItem(), owner.settingsScreen.getString(owner.settingsScreen.getResources()
                            .getIdentifier("Event_Type_Motion", "string", owner.settingsScreen.getPackageName())), "disable");
                } else {
                    entry.action = "disable";
                }

                EventSettingsAAO.getItems(owner.settingsScreen).set(EventSettingsAAO.getPushItem(), entry);
            } else if (position == EventSettingsAAO.getAudioAlarmItem()) {
                entry = (EventSettingEntry)EventSettingsAAO.getItems(owner.settingsScreen).get(EventSettingsAAO.getAudioAlarmItem());
                if (entry == null) {
                    entry = new EventSettingEntry(owner.settingsScreen, EventSettingsAAO.getAudioAlarmItem(), owner.settingsScreen.getString(owner.settingsScreen.getResources()
                            .getIdentifier("Event_Type_Motion", "string", owner.settingsScreen.getPackageName())), checked ? "enable" : "disable");
                } else {
                    entry.action = checked ? "enable" : "disable";
                }

                EventSettingsAAO.getItems(owner.settingsScreen).set(EventSettingsAAO.getAudioAlarmItem(), entry);
            } else if (position == EventSettingsAAO.getSdContRecSetItem()) {
                entry = (EventSettingEntry)EventSettingsAAO.getItems(owner.settingsScreen).get(EventSettingsAAO.getSdContRecSetItem());
                if (entry == null) {
                    entry = new EventSettingEntry(owner.settingsScreen, EventSettingsAAO.getSdContRecSetItem(), owner.settingsScreen.getString(owner.settingsScreen.getResources()
                            .getIdentifier("Event_Type_Motion", "string", owner.settingsScreen.getPackageName())), checked ? "enable" : "disable");
                } else {
                    entry.action = checked ? "enable" : "disable";
                }

                EventSettingsAAO.getItems(owner.settingsScreen).set(EventSettingsAAO.getSdContRecSetItem(), entry);
            }
        }

        // Called once, after every position has been processed, so the list redraws with all the
        // updated actions.
        EventSettingsAAO.getAdapter(owner.settingsScreen).notifyDataSetChanged();
    }
}
