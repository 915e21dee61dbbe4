/*
 * When run, sets the back button of the audio detection settings instance returned by getInstance
 * to alpha 1.0, which makes it fully opaque.
 */
package unnamed;

import a.m.angel.android.AudioDetectionSettingAAO;

final class AudioSettingUiRunnable implements Runnable {
  AudioSettingUiRunnable(AudioSettingRunnable paramAudioSettingRunnable) {
  }

  @Override
  public final void run() {
    AudioDetectionSettingAAO.getBackButton(AudioDetectionSettingAAO.getInstance()).setAlpha(1.0F);
  }
}
