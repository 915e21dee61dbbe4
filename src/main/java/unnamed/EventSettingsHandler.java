/*
 * Updates the event settings screen from messages posted to this handler, running on the thread of
 * its looper. Message code 0 carries the raw settings text read from the camera. Each event item
 * is read from that text with AppState.parseField, reduced to an "enable" or "disable" action, and
 * written into the screen's item list at that item's index before the adapter is notified. Message
 * code 1 carries the name of a string resource, such as the "SettingSuccess" or "SettingFailed"
 * names sent by EventSettingsSender, and shows it as a toast. Both codes first close the progress
 * dialog, and the audio step sets the screen's done flag, which the sender reads later.
 */
package unnamed;

import a.m.angel.android.EventSettingsAAO;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class EventSettingsHandler extends Handler {
	/**
	 * The screen passed as the argument to the static EventSettingsAAO accessors that reach its
	 * item list, adapter, progress dialog and flags; set once in the constructor.
	 */
	private EventSettingsAAO settingsScreen;

	public EventSettingsHandler(EventSettingsAAO settingsScreen) {
		this.settingsScreen = settingsScreen;
	}

	/**
	 * Only codes 0 and 1 do any work; any other code goes straight to the base handler and leaves
	 * the screen unchanged.
	 */
	@Override
	public final void handleMessage(Message msg) {
		EventSettingEntry oldEntry;

		switch (msg.what) {
		case 0:
			// The dialog may be absent or already closed, so it is dismissed only when it exists
			// and is showing; this happens even when the message carries no text.
			if (EventSettingsAAO.getProgressDialog(settingsScreen) != null && EventSettingsAAO.getProgressDialog(settingsScreen).isShowing()) {
				EventSettingsAAO.getProgressDialog(settingsScreen).dismiss();
			}

			// With no text, the list and adapter are left as they are and no toast appears for
			// code 0.
			if (msg.obj != null) {
				String result = (String) msg.obj;
				String detect;
				try {
					// A missing name, or any name other than "event", triggers restartInit on the
					// screen. Parsing does not stop there: the items below are still refreshed
					// from the same text.
					String profileName = AppState.getInstance().parseField(result, "Event.E0.Name=");

					if (profileName == null) {
						EventSettingsAAO.restartInit(settingsScreen);
					} else if (! profileName.equals("event")) {
						EventSettingsAAO.restartInit(settingsScreen);
					}

					// item: motion
					oldEntry = (EventSettingEntry) (EventSettingsAAO.getItems(settingsScreen).get(EventSettingsAAO.getMotionItem()));

					// Motion counts as enabled only when both fields are present, SWInput is "M0"
					// and Motion.Cell.Enable is "yes". For example, SWInput "M0" with Enable "no"
					// gives "disable", and so does either field missing.
					detect = AppState.getInstance().parseField(result, "Motion.Cell.Enable=");
					String taggedType = AppState.getInstance().parseField(result, "Event.E0.SWInput=");

					if (taggedType != null && detect != null) {
						if (taggedType.equals("M0") && detect.equals("yes")) {
							// Every item follows the same pattern. An existing entry in the slot
							// is kept and only its action string changes; a new entry is built
							// only when the slot holds null. The cast above throws if the slot
							// holds another type, which sends control to the catch block.
							if (oldEntry == null) {
								oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getMotionItem(),
										settingsScreen.getString(settingsScreen.getResources().getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
										"enable");
							} else {
								oldEntry.action = "enable";
							}
						} else if (oldEntry == null) {
							oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getMotionItem(),
									settingsScreen.getString(settingsScreen.getResources().getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
									"disable");
						} else {
							oldEntry.action = "disable";
						}
					} else if (oldEntry == null) {
						oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getMotionItem(),
								settingsScreen.getString(settingsScreen.getResources().getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
								"disable");
					} else {
						oldEntry.action = "disable";
					}

					// Writing back is needed when a new entry was created; for a reused entry it
					// puts the same object back.
					EventSettingsAAO.getItems(settingsScreen).set(EventSettingsAAO.getMotionItem(), oldEntry);

					// This item, like every item after motion, is refreshed only when its index is
					// greater than 0; otherwise its slot keeps its earlier entry.
					if (EventSettingsAAO.getAudioItem() > 0) {
						// item: audio
						oldEntry = (EventSettingEntry) (EventSettingsAAO.getItems(settingsScreen).get(EventSettingsAAO
								.getAudioItem()));

						detect = AppState.getInstance().parseField(result, "EventDetection.AudioDetection=");
						// Audio is enabled only when ADInput is "0" and AudioDetection is "yes".
						// The screen's done flag records that state: it is set true only in that
						// case and false on every other path, including either field missing.
						// EventSettingsSender reads this flag to decide whether enabling the audio
						// alarm must also switch audio detection off. When the audio index is not
						// positive, the flag is not touched here.
						String audioSettingFlag = AppState.getInstance().parseField(result, "Event.E0.ADInput=");

						if (audioSettingFlag != null && detect != null) {
							if (audioSettingFlag.equals("0") && detect.equals("yes")) {
								EventSettingsAAO.setDone(settingsScreen, true);
								if (oldEntry == null) {
									oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getAudioItem(),
											settingsScreen.getString(settingsScreen.getResources()
													.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
											"enable");
								} else {
									oldEntry.action = "enable";
								}
							} else {
								EventSettingsAAO.setDone(settingsScreen, false);
								if (oldEntry == null) {
									oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getAudioItem(),
											settingsScreen.getString(settingsScreen.getResources()
													.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
											"disable");
								} else {
									oldEntry.action = "disable";
								}
							}
						} else {
							EventSettingsAAO.setDone(settingsScreen, false);
							if (oldEntry == null) {
								oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getAudioItem(),
										settingsScreen.getString(settingsScreen.getResources()
												.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
										"disable");
							} else {
								oldEntry.action = "disable";
							}
						}

						EventSettingsAAO.getItems(settingsScreen).set(EventSettingsAAO.getAudioItem(), oldEntry);
					}
					// item: tamper
					if (EventSettingsAAO.getTamperItem() > 0) {
						oldEntry = (EventSettingEntry) EventSettingsAAO.getItems(settingsScreen).get(EventSettingsAAO
								.getTamperItem());

						// Tamper is enabled only when TamperingInput is "Tamp" and CameraTampering
						// is "yes". These are the values the sender writes for a checked tamper
						// toggle, so a refresh after sending shows the same state.
						detect = AppState.getInstance().parseField(result, "EventDetection.CameraTampering=");
						// The variable from the motion step is reused here, and its earlier value
						// no longer matters.
						taggedType = AppState.getInstance().parseField(result, "Event.E0.TamperingInput=");

						if (taggedType != null && detect != null) {
							if (taggedType.equals("Tamp") && detect.equals("yes")) {
								if (oldEntry == null) {
									oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getTamperItem(),
											settingsScreen.getString(settingsScreen.getResources()
													.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
											"enable");
								} else {
									oldEntry.action = "enable";
								}
							} else if (oldEntry == null) {
								oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getTamperItem(),
										settingsScreen.getString(settingsScreen.getResources()
												.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
										"disable");
							} else {
								oldEntry.action = "disable";
							}
						} else if (oldEntry == null) {
							oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getTamperItem(),
									settingsScreen.getString(settingsScreen.getResources()
											.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
									"disable");
						} else {
							oldEntry.action = "disable";
						}

						EventSettingsAAO.getItems(settingsScreen).set(EventSettingsAAO.getTamperItem(), oldEntry);
					}
					// item: PIR sensor
					if (EventSettingsAAO.getPirItem() > 0) {
						oldEntry = (EventSettingEntry) EventSettingsAAO.getItems(settingsScreen).get(EventSettingsAAO
								.getPirItem());
						// Only the exact text "1" enables PIR. Any other value disables it, such
						// as "x", which the sender writes for an unchecked toggle, and so does a
						// missing field.
						String list = AppState.getInstance().parseField(result, "Event.E0.PIRInputs=");

						if (list == null) {
							if (oldEntry == null) {
								oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getPirItem(),
										settingsScreen.getString(settingsScreen.getResources()
												.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
										"disable");
							} else {
								oldEntry.action = "disable";
							}
						} else if (list.equals("1")) {
							if (oldEntry == null) {
								oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getPirItem(),
										settingsScreen.getString(settingsScreen.getResources()
												.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
										"enable");
							} else {
								oldEntry.action = "enable";
							}
						} else if (oldEntry == null) {
							oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getPirItem(),
									settingsScreen.getString(settingsScreen.getResources()
											.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
									"disable");
						} else {
							oldEntry.action = "disable";
						}
						EventSettingsAAO.getItems(settingsScreen).set(EventSettingsAAO.getPirItem(), oldEntry);
					}

					// item: Network Disconnect
					if (!EventSettingsAAO.isDisabled() && EventSettingsAAO.getNetworkDisconnectItem() > 0) {
						// Besides a positive index, this item also needs the static isDisabled
						// flag to be false; when that flag is true the slot is left as it was.
						// "ND" is the only value that enables it.
						oldEntry = (EventSettingEntry) EventSettingsAAO.getItems(settingsScreen).get(EventSettingsAAO
								.getNetworkDisconnectItem());
						detect = AppState.getInstance().parseField(result, "Event.E0.NetworkDisconnect=");

						if (detect == null) {
							if (oldEntry == null) {
								oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getNetworkDisconnectItem(),
										settingsScreen.getString(settingsScreen.getResources()
												.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
										"disable");
							} else {
								oldEntry.action = "disable";
							}
						} else if (detect.equals("ND")) {
							if (oldEntry == null) {
								oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getNetworkDisconnectItem(),
										settingsScreen.getString(settingsScreen.getResources()
												.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
										"enable");
							} else {
								oldEntry.action = "enable";
							}
						} else if (oldEntry == null) {
							oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getNetworkDisconnectItem(),
									settingsScreen.getString(settingsScreen.getResources()
											.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
									"disable");
						} else {
							oldEntry.action = "disable";
						}

						EventSettingsAAO.getItems(settingsScreen).set(EventSettingsAAO.getNetworkDisconnectItem(),
								oldEntry);
					}

					// item: video recording
					if (EventSettingsAAO.getRecordItem() > 0) {
						oldEntry = (EventSettingEntry) EventSettingsAAO.getItems(settingsScreen).get(EventSettingsAAO
								.getRecordItem());
						// "RECORD" in action A9 enables the video recording item. The sender
						// writes "RECORD" there when either the video or the snapshot toggle is
						// checked, so a snapshot-only setting also reads back here as recording
						// enabled.
						detect = AppState.getInstance().parseField(result, "Event.E0.Actions.A9.Protocol=");

						if (detect == null) {
							if (oldEntry == null) {
								oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getRecordItem(),
										settingsScreen.getString(settingsScreen.getResources()
												.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
										"disable");
							} else {
								oldEntry.action = "disable";
							}
						} else if (detect.equals("RECORD")) {
							if (oldEntry == null) {
								oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getRecordItem(),
										settingsScreen.getString(settingsScreen.getResources()
												.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
										"enable");
							} else {
								oldEntry.action = "enable";
							}
						} else if (oldEntry == null) {
							oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getRecordItem(),
									settingsScreen.getString(settingsScreen.getResources()
											.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
									"disable");
						} else {
							oldEntry.action = "disable";
						}

						EventSettingsAAO.getItems(settingsScreen).set(EventSettingsAAO.getRecordItem(), oldEntry);
					}

					// item: snapshot
					if (EventSettingsAAO.getSnapshotItem() > 0) {
						oldEntry = (EventSettingEntry) EventSettingsAAO.getItems(settingsScreen).get(EventSettingsAAO
								.getSnapshotItem());
						// Snapshot, push and continuous recording below follow one rule: exactly
						// "yes" enables, and any other value or a missing field disables.
						detect = AppState.getInstance().parseField(result, "PNP.Event.EventSnapshot=");

						if (detect == null) {
							if (oldEntry == null) {
								oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getSnapshotItem(),
										settingsScreen.getString(settingsScreen.getResources()
												.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
										"disable");
							} else {
								oldEntry.action = "disable";
							}
						} else if (detect.equals("yes")) {
							if (oldEntry == null) {
								oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getSnapshotItem(),
										settingsScreen.getString(settingsScreen.getResources()
												.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
										"enable");
							} else {
								oldEntry.action = "enable";
							}
						} else if (oldEntry == null) {
							oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getSnapshotItem(),
									settingsScreen.getString(settingsScreen.getResources()
											.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
									"disable");
						} else {
							oldEntry.action = "disable";
						}

						EventSettingsAAO.getItems(settingsScreen).set(EventSettingsAAO.getSnapshotItem(), oldEntry);
					}

					// item: push to mobile devices
					if (EventSettingsAAO.getPushItem() > 0) {
						oldEntry = (EventSettingEntry) EventSettingsAAO.getItems(settingsScreen).get(EventSettingsAAO
								.getPushItem());
						detect = AppState.getInstance().parseField(result, "PNP.Event.EventPushMobile=");

						if (detect == null) {
							if (oldEntry == null) {
								oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getPushItem(),
										settingsScreen.getString(settingsScreen.getResources()
												.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
										"disable");
							} else {
								oldEntry.action = "disable";
							}
						} else if (detect.equals("yes")) {
							if (oldEntry == null) {
								oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getPushItem(),
										settingsScreen.getString(settingsScreen.getResources()
												.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
										"enable");
							} else {
								oldEntry.action = "enable";
							}
						} else if (oldEntry == null) {
							oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getPushItem(),
									settingsScreen.getString(settingsScreen.getResources()
											.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
									"disable");
						} else {
							oldEntry.action = "disable";
						}

						EventSettingsAAO.getItems(settingsScreen).set(EventSettingsAAO.getPushItem(), oldEntry);
					}

					// item: Audio Alarm
					if (EventSettingsAAO.getAudioAlarmItem() > 0) {
						oldEntry = (EventSettingEntry) EventSettingsAAO.getItems(settingsScreen).get(EventSettingsAAO
								.getAudioAlarmItem());
						// Action A2 enables the audio alarm only when its protocol is "VOICE", the
						// value the sender writes for a checked alarm toggle. The empty value the
						// sender writes otherwise reads back as "disable".
						detect = AppState.getInstance().parseField(result, "Event.E0.Actions.A2.Protocol=");

						if (detect == null) {
							if (oldEntry == null) {
								oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getAudioAlarmItem(),
										settingsScreen.getString(settingsScreen.getResources()
												.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
										"disable");
							} else {
								oldEntry.action = "disable";
							}
						} else if (detect.equals("VOICE")) {
							if (oldEntry == null) {
								oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getAudioAlarmItem(),
										settingsScreen.getString(settingsScreen.getResources()
												.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
										"enable");
							} else {
								oldEntry.action = "enable";
							}
						} else if (oldEntry == null) {
							oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getAudioAlarmItem(),
									settingsScreen.getString(settingsScreen.getResources()
											.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
									"disable");
						} else {
							oldEntry.action = "disable";
						}

						EventSettingsAAO.getItems(settingsScreen).set(EventSettingsAAO.getAudioAlarmItem(), oldEntry);
					}

					// item: continuous recording
					if (EventSettingsAAO.getSdContRecSetItem() > 0) {
						oldEntry = (EventSettingEntry) EventSettingsAAO.getItems(settingsScreen).get(EventSettingsAAO
								.getSdContRecSetItem());
						// Continuous recording is read from the C2 entry, not from an E0 action
						// field.
						detect = AppState.getInstance().parseField(result, "ContinuousRecording.C2.Enabled=");

						if (detect == null) {
							if (oldEntry == null) {
								oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getSdContRecSetItem(),
										settingsScreen.getString(settingsScreen.getResources()
												.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
										"disable");
							} else {
								oldEntry.action = "disable";
							}
						} else if (detect.equals("yes")) {
							if (oldEntry == null) {
								oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getSdContRecSetItem(),
										settingsScreen.getString(settingsScreen.getResources()
												.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
										"enable");
							} else {
								oldEntry.action = "enable";
							}
						} else if (oldEntry == null) {
							oldEntry = new EventSettingEntry(settingsScreen, EventSettingsAAO.getSdContRecSetItem(),
									settingsScreen.getString(settingsScreen.getResources()
											.getIdentifier("Event_Type_Motion", "string", settingsScreen.getPackageName())),
									"disable");
						} else {
							oldEntry.action = "disable";
						}

						EventSettingsAAO.getItems(settingsScreen).set(EventSettingsAAO.getSdContRecSetItem(), oldEntry);
					}

					// The adapter is notified once, after all slots are updated. If an earlier
					// step throws, for example a missing string resource or a list entry of
					// another type, later items keep their previous entries, the adapter is
					// notified from the catch block and a failure toast is shown.
					EventSettingsAAO.getAdapter(settingsScreen).notifyDataSetChanged();

				} catch (Exception e) {
					// The toast text comes from the "SettingFailed" string resource, looked up by
					// name at run time. Entries already updated before the failure stay in the
					// list.
					EventSettingsAAO.getAdapter(settingsScreen).notifyDataSetChanged();
					Toast.makeText(settingsScreen, settingsScreen.getString(settingsScreen.getResources().getIdentifier("SettingFailed", "string", settingsScreen.getPackageName())), Toast.LENGTH_LONG).show();
				}
			}

			break;
		// For code 1 the text is a string resource name, not the message itself. It is resolved
		// with getIdentifier and shown as a long toast, so the name must match a string resource
		// in the app package.
		case 1:
			if (EventSettingsAAO.getProgressDialog(settingsScreen) != null && EventSettingsAAO.getProgressDialog(settingsScreen).isShowing()) {
				EventSettingsAAO.getProgressDialog(settingsScreen).dismiss();
			}
			if (msg.obj != null) {
				String response = (String) msg.obj;
				Toast.makeText(settingsScreen, settingsScreen.getString(settingsScreen.getResources().getIdentifier(response, "string", settingsScreen.getPackageName())), Toast.LENGTH_LONG).show();
			}

			break;
		}

		// Every message, whatever its code, is also passed to the base Handler after the switch.
		super.handleMessage(msg);
	}
}
