/*
 * Sends a camera's audio-detection setting over HTTP as a Runnable. It reports the outcome to the
 * settings screen's handler as message what 1, with the text SettingSuccess or SettingFailed. If
 * the request throws, no message is sent; an UploadSettingRetryTask3 is posted to the main thread
 * instead.
 */
package unnamed;

import a.m.angel.android.AudioDetectionSettingAAO;
import a.m.angel.android.Camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class SettingSender implements Runnable {
	final AudioDetectionSettingAAO settings;

	public SettingSender( AudioDetectionSettingAAO  audioDetectionSetting) {
		this.settings = audioDetectionSetting;
	}

	public final void run() {
		HttpFetcher client2;
		String ip;
		int port;
		Message msg = new Message();
		try {
			client2 = new HttpFetcher();
			ip = AudioDetectionSettingAAO.getCamera(this.settings).host;
			port = AudioDetectionSettingAAO.getCamera(this.settings).port;
			if (AudioDetectionSettingAAO.isEnabled(this.settings)) {
				RequestServer cc = AppState.getInstance().getStream(AudioDetectionSettingAAO.getCameraIndex(this.settings));
				ip = "127.0.0.1";
				port = cc.port;
			}
			// The alarm level is 100 minus the seek bar's progress, so progress 30 sends 70 and
			// progress 0 sends 100. The detection value is always yes, and the camera's username
			// and password go with the request.
			String response = client2.fetch("http://" + ip + ":" + port + Camera.getUpdateCgi() + Camera.getAudioDetectionParam() + "yes" + Camera.getAudioAlarmLevelParam() + (100 - AudioDetectionSettingAAO.getSensitiveSeekBar(this.settings).getProgress()), AudioDetectionSettingAAO.getCamera(this.settings).username, AudioDetectionSettingAAO.getCamera(this.settings).password);
			AudioDetectionSettingAAO.resetCounter(this.settings, 0);
			// Any response that contains OK anywhere counts as success; both outcomes use what 1
			// and differ only in msg.obj.
			if (response.indexOf("OK") != -1) {
				msg.what = 1;
				msg.obj = "SettingSuccess";
				this.settings.handler.sendMessage(msg);
			} else {
				msg.what = 1;
				msg.obj = "SettingFailed";
				this.settings.handler.sendMessage(msg);
			}
			Log.v("okhttp", "response = " + response);
		} catch (Exception e) {
			Log.v("okhttp", "e = " + Log.getStackTraceString(e));
			new Handler(Looper.getMainLooper()).post(new UploadSettingRetryTask3(this));
		}
	}
}
