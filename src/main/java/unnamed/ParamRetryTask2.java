package unnamed;

import a.m.angel.android.AudioDetectionSettingAAO;

import android.util.Log;
import android.widget.Toast;

/**
 * Reloads the alarm level while the counter is below 6. After that it shows a network-failure
 * message.
 */
final class ParamRetryTask2 implements Runnable {
	private AlarmLevelFetcher fetcher;

	ParamRetryTask2(AlarmLevelFetcher fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public final void run() {
		if (AudioDetectionSettingAAO.getCounter(fetcher.owner) < 6) {
			Log.v("jim_cgi", "getParam retry " + AudioDetectionSettingAAO.getCounter(fetcher.owner) + " times");
			AudioDetectionSettingAAO.incrementCounter(fetcher.owner);
			AudioDetectionSettingAAO.runBackgroundTask(fetcher.owner);
		} else {
			Toast.makeText(fetcher.owner, fetcher.owner.getString(fetcher.owner.getResources().getIdentifier("TEXT_NET_FAILURE_PLS_TRY_AGAIN", "string", fetcher.owner.getPackageName())), Toast.LENGTH_LONG).show();
		}
	}
}
