/*
 * Copies audio settings from a Properties object into the fragment's audio switch and its input
 * and output gain bars. The fragment's updating flag is false while the widgets are set and true
 * afterwards, so listeners that check it ignore these changes.
 */
package unnamed;

import a.m.angel.android.ui.AudioConfigCallback;

import java.util.Properties;

public final class AudioSettingsApplier implements Runnable {
    private AudioConfigCallback owner;
    private Properties properties;

    public AudioSettingsApplier(AudioConfigCallback audioConfigCallback, Properties properties2) {
        this.owner = audioConfigCallback;
        this.properties = properties2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.fragment.updating = false;
        try {
            // A missing key makes getProperty return null, and the resulting exception is
            // swallowed. Each setting has its own try block, so one missing or non-numeric value
            // does not block the others.
            if (this.properties.getProperty("Audio.A0.Enabled").equalsIgnoreCase("yes")) {
                this.owner.fragment.audioSwitch.setChecked(true);
            } else {
                this.owner.fragment.audioSwitch.setChecked(false);
            }
        } catch (Exception e) {
        }
        try {
            this.owner.fragment.inputGainBar.setProgress(Integer.parseInt(this.properties.getProperty("AudioSource.A0.InputGain")));
        } catch (Exception e2) {
        }
        try {
            this.owner.fragment.outputGainBar.setProgress(Integer.parseInt(this.properties.getProperty("AudioSource.A0.OutputGain")));
        } catch (Exception e3) {
        }
        // Set back to true even when every setting failed.
        this.owner.fragment.updating = true;
    }
}
