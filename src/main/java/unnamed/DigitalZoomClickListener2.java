/*
 * Switches digital zoom on or off when the zoom button is clicked, and keeps the button's look in
 * step with that mode. The activity's ready flag records whether zoom is on. Leaving zoom resets
 * the renderer channel and clears the flag. Entering zoom also clears the failed flag, so the
 * touch listener rebuilds its matrix on the next touch.
 */
package unnamed;

import a.m.angel.android.PlaybackAAO;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

public final class DigitalZoomClickListener2 implements View.OnClickListener
{
    private PlaybackAAO activity;
    private DigitalZoomClickListener2(PlaybackAAO activity) {
        this.activity = activity;
    }
    public DigitalZoomClickListener2(PlaybackAAO activity, byte marker) {
    	this(activity);
    }
    
    /**
     * While zoom is on, the button gets a half-transparent white filter and alpha 128 of 255;
     * otherwise both are restored. The method always returns 0.
     */
    public final int updateZoomIndicator()
    {
        if (PlaybackAAO.isReady(activity)) {
            PlaybackAAO.getZoomButton(activity).setColorFilter(0x80FFFFFF);
            PlaybackAAO.getZoomButton(activity).setAlpha(128);
        }
        else {
            PlaybackAAO.getZoomButton(activity).setColorFilter(null);
            PlaybackAAO.getZoomButton(activity).setAlpha(0xFF);
        }
        return 0;
    }
    
    @Override
    public final void onClick(View v) {
        Animation animation = AnimationUtils.loadAnimation(activity, activity.getResources().getIdentifier("indicate_clicked", "anim", activity.getPackageName()));
        PlaybackAAO.getZoomButton(activity).startAnimation(animation);
        if (PlaybackAAO.isReady(activity)) {
            // resetChannel gets the state from before the flip: true in this branch and false in
            // the other.
            PlaybackAAO.getRenderer(activity).resetChannel(0, PlaybackAAO.isReady(activity));
            Toast  toast = Toast.makeText(activity, activity.getString(activity.getResources().getIdentifier("TEXT_QUIT_DIGITAL_ZOOM", "string", activity.getPackageName())), Toast.LENGTH_SHORT);
            toast.show();
            PlaybackAAO.setReady(activity, false);
        }
        else {
            PlaybackAAO.getRenderer(activity).resetChannel(0, PlaybackAAO.isReady(activity));
            Toast  toast = Toast.makeText(activity, activity.getString(activity.getResources().getIdentifier("TEXT_ENTER_DIGITAL_ZOOM", "string", activity.getPackageName())), Toast.LENGTH_SHORT);
            toast.show();
            PlaybackAAO.setReady(activity, true);
            PlaybackAAO.setFailed(activity, false);
        }
        // The indicator is refreshed through the activity's zoom listener once the flag has
        // changed.
        PlaybackAAO.getZoomListener(activity).updateZoomIndicator();
    }
}
