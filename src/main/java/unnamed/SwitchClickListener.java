/*
 * Handles taps on a row's toggle. It stores "yes" or "no" on the activity from the toggle's new
 * state, resets the activity counter to 0 and calls loadOrShowProgress. The position argument is
 * not kept.
 */
package unnamed;

import a.m.angel.android.AudioSettingAAO;

import android.view.View;
import android.widget.ToggleButton;

public final class SwitchClickListener
  implements View.OnClickListener
{
  private AudioSettingAAO activity;

  public SwitchClickListener(AudioSettingAAO msg, int position)
  {
    this.activity = msg;
  }

  @Override
  public final void onClick(View view)
  {
    // A ToggleButton flips its state before calling OnClickListener, so isChecked already shows
    // the user's choice.
    if (((ToggleButton)view).isChecked())
      AudioSettingAAO.setStatus(this.activity, "yes");
    else
      AudioSettingAAO.setStatus(this.activity, "no");
    AudioSettingAAO.resetCounter(this.activity, 0);
    AudioSettingAAO.loadOrShowProgress(this.activity);
  }
}
