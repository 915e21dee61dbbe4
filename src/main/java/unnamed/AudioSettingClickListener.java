/*
 * Handles the done button of the audio detection settings. It dims that button to 60% opacity,
 * schedules a UiThreadRunnable on the main looper 100 ms later, resets the activity's counter to 0
 * and shows a progress dialog. The button is taken from the static instance; the rest uses the
 * activity passed in.
 */
package unnamed;

import a.m.angel.android.AudioDetectionSettingAAO;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class AudioSettingClickListener implements View.OnClickListener {

    private AudioDetectionSettingAAO activity;
    public AudioSettingClickListener(AudioDetectionSettingAAO adsa) {
        activity = adsa;
    }

    @Override
    public final void onClick(View v) {
        AudioDetectionSettingAAO.getDoneButton(AudioDetectionSettingAAO.getInstance()).setAlpha(0.6f);
        new Handler(Looper.getMainLooper()).postDelayed(new UiThreadRunnable(this), 100);
        AudioDetectionSettingAAO.resetCounter(activity, 0);
        AudioDetectionSettingAAO.showProgressDialog(activity);
    }
}
