/*
 * Closes the user settings screen on a rightward fling and plays the in_from_left and out_to_right
 * animations, both looked up by name.
 */
package unnamed;

import a.m.panotube.android.SettingUserActivity;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class UserFlingListener extends GestureDetector.SimpleOnGestureListener
{
  private SettingUserActivity activity;

  public UserFlingListener(SettingUserActivity settingsuseractivity)
  {
    this.activity = settingsuseractivity;
  }

  @Override
  public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    float f1 = paramMotionEvent1.getX();
    float f2 = paramMotionEvent2.getX();
    // a swipe to the right of more than 100 pixels closes the screen
    if (f2 - f1 > 0.0F)
      if (f2 - f1 > 100.0F)
      {
        this.activity.finish();
        this.activity.overridePendingTransition(this.activity.getResources().getIdentifier("in_from_left", "anim", this.activity.getPackageName()), this.activity.getResources().getIdentifier("out_to_right", "anim", this.activity.getPackageName()));
      }
    // Returns true for every fling, so the event counts as handled even when nothing happens.
    return true;
  }
}
