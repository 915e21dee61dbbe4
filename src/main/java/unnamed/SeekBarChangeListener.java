/*
 * Ignores progress changes while a slider moves and acts only when the user releases it. The
 * owner's loading dialog therefore appears once per drag rather than on every step.
 */
package unnamed;

import a.m.angel.android.ImageSettingAAO;

import android.widget.SeekBar;

public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener
{
    private ImageSettingAAO owner = null;

    public SeekBarChangeListener(ImageSettingAAO owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
        ImageSettingAAO.showLoadingDialog(owner);
    }
}
