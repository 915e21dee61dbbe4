/*
 * Builds one settings request from the checked state of the screen's list rows and sends it with
 * the camera's username and password through HttpFetcher. The result goes to the screen's handler
 * as a code 1 message that names a string resource. The request reads the screen's done and ready
 * flags, and ready may be cleared after an accepted request. On any exception, an UploadRetryTask
 * is posted to the main looper instead of a report.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.EventSettingsAAO;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class EventSettingsSender implements Runnable {
	final EventSettingsAAO settingsScreen;

	public EventSettingsSender(EventSettingsAAO settingsScreen) {
		this.settingsScreen = settingsScreen;
	}

	@Override
	public final void run() {
		Message msg = new Message();
		try {
			AppState appState = AppState.getInstance();

			String ip = EventSettingsAAO.getCamera(settingsScreen).host;
			int port = EventSettingsAAO.getCamera(settingsScreen).port;

			if (EventSettingsAAO.isCameraSupported(settingsScreen)) {
				RequestServer srv = appState.getStream(EventSettingsAAO.getCameraIndex(settingsScreen));
				ip = "127.0.0.1";
				port = srv.port;
			}

			String requestUrl = "http://" + ip + ":" + port + Camera.getUpdateCgi();
			boolean continuousChecked = false;
			boolean recordChecked = false;
			boolean audioDetectionOff = false;
			for (int i = 0; i < EventSettingsAAO.getItemCount(); i++) {
				EventItemTag tag = (EventItemTag) EventSettingsAAO.getListItemView(i, EventSettingsAAO.getItemList(settingsScreen)).getTag();

				// A row whose tag has no toggle counts as unchecked and sends the unchecked values
				// below.
				boolean checked = tag.toggle != null && tag.toggle.isChecked();
				String onOff = checked ? "yes" : "no";

				// Rows are matched by index in this order. The motion and audio detection rows
				// match no branch, so they add nothing to the request.
				if (i == EventSettingsAAO.getTamperItem()) {
					// item tamper
					requestUrl += "&Event.E0.TamperingInput=" + (checked ? "Tamp" : "x");
					requestUrl += "&EventDetection.CameraTampering=" + onOff;
				} else if (i == EventSettingsAAO.getPirItem()) {
					// item PIR
					requestUrl += "&Event.E0.PIRInputs=" + (checked ? "1" : "x");
					// item PIR trigger mode
					requestUrl += "&Event.E0.PIRTriggerMode=" + "All";
				} else if (i == EventSettingsAAO.getNetworkDisconnectItem()) {
					// item network disconnect
					requestUrl += "&Event.E0.NetworkDisconnect=" + (checked ? "ND" : "x");
				} else if (i == EventSettingsAAO.getRecordItem()) {
					// item video recording
					if (checked) {
						// A checked video row always sets recordChecked. Google.Event.Enabled is
						// "yes" when the model code is 0, and otherwise only when the info text is
						// not empty.
						if (AppState.getInstance().getModelCode(EventSettingsAAO.getCameraIndex(settingsScreen)) != 0) {
							String googleId = EventSettingsAAO.getInfoText(settingsScreen);
							if (googleId.length() > 0) {
								Log.e("AAA", "=== Yes");
								requestUrl += "&Google.Event.Enabled=yes";
								recordChecked = true;
							} else {
								Log.e("AAA", "=== No");
								requestUrl += "&Google.Event.Enabled=no";
								recordChecked = true;
							}
						} else {
							requestUrl += "&Google.Event.Enabled=yes";
							recordChecked = true;
						}
					} else {
						requestUrl += "&Google.Event.Enabled=no";
					}
				} else if (i == EventSettingsAAO.getSnapshotItem()) {
					// item snapshot
					if (checked) {
						// Snapshot also sets recordChecked, so the A9 record action is requested
						// when either video or snapshot is checked.
						recordChecked = true;
					}
					requestUrl += "&PNP.Event.EventSnapshot=" + onOff;
				} else if (i == EventSettingsAAO.getPushItem()) {
					// item push to mobile devices
					requestUrl += "&PNP.Event.EventPushMobile=" + onOff;
				} else if (i == EventSettingsAAO.getAudioAlarmItem()) {
					// item Audio Alarm (Trigger Speaker); turns audio detection off when enabled
					if (checked && EventSettingsAAO.isDone(settingsScreen)) {
						// A true done flag means audio detection was on at the last refresh.
						// Enabling the alarm then clears ADInput and turns detection off, and
						// audioDetectionOff triggers a follow-up task after a successful send.
						requestUrl += "&Event.E0.ADInput=&EventDetection.AudioDetection=no";
						audioDetectionOff = true;
					}
					requestUrl += "&Event.E0.Actions.A2.Protocol="
							+ (checked ? "VOICE" : "");
					requestUrl += "&Event.E0.Actions.A2.Duration="
							+ "5";
				} else if (i == EventSettingsAAO.getSdContRecSetItem()) {
					requestUrl += "&ContinuousRecording.C2.Enabled="
							+ onOff;

					// continuousChecked is tracked only for a nonzero model code. If the row is
					// checked while the screen is ready, Google.Enabled=no is added as well.
					if (AppState.getInstance().getModelCode(EventSettingsAAO.getCameraIndex(settingsScreen)) != 0) {
						if (checked) {
							if (EventSettingsAAO.isReady(settingsScreen)) {
								// disable Google recording while ready
								requestUrl += "&Google.Enabled=no";
							}
						}
						continuousChecked = checked;
					}
				}
			}

			// Example: snapshot checked and video unchecked gives Protocol RECORD, DiskID SD_DISK
			// and notify yes. With both unchecked, the first two are empty and notify is no.
			requestUrl += "&Event.E0.Actions.A9.Protocol="
					+ (recordChecked ? "RECORD" : "");
			requestUrl += "&Event.E0.Actions.A9.DiskID="
					+ (recordChecked ? "SD_DISK" : "");
			requestUrl += "&Event.E0.Actions.A9.SDMobilePhoneNotify="
			+ (recordChecked ? "yes" : "no");

			requestUrl += "&Event.E0.Enabled=yes";


			if (appState.getModelCode(EventSettingsAAO.getCameraIndex(settingsScreen)) != 0) {
				requestUrl += "&&Event.E0.Actions.A16.Protocol=";
				requestUrl += (recordChecked ? "CloudRecord" : "");				
			}

			HttpFetcher fetch = new HttpFetcher();

			String response = fetch.fetch(requestUrl, EventSettingsAAO.getCamera(settingsScreen).username, EventSettingsAAO.getCamera(settingsScreen).password);

			// The pending count is reset once any response arrives, success or not; an exception
			// from fetch skips this reset.
			EventSettingsAAO.resetPendingCount(settingsScreen, 0);

			// Success means "OK" appears anywhere in the response text. A null response throws
			// here and takes the retry path.
			if (response.indexOf("OK") != -1) {
				// reset the ready state once the settings were accepted
				if (AppState.getInstance().getModelCode(EventSettingsAAO.getCameraIndex(settingsScreen)) != 0
						&& continuousChecked && EventSettingsAAO.isReady(settingsScreen)) {
					EventSettingsAAO.setReady(settingsScreen, false);
				}

				msg.what = 1;
				msg.obj = "SettingSuccess";
				settingsScreen.handler.sendMessage(msg);

				if (audioDetectionOff && EventSettingsAAO.isDone(settingsScreen)) {
					new Handler(Looper.getMainLooper()).post(new EventTypeSyncTask(this));
				}

			} else {
				msg.what = 1;
				msg.obj = "SettingFailed";
				settingsScreen.handler.sendMessage(msg);
			}

			Log.v("zzz_eventset", "response = " + response);

		} catch (Exception e) {
			// No message reaches the handler on this path, so the progress dialog is not closed
			// here.
			Log.v("zzz_eventset", "e = " + Log.getStackTraceString(e));

			new Handler(Looper.getMainLooper()).post(new UploadRetryTask(this));
		}
	}
}
