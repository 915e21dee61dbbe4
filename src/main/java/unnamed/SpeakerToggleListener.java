/*
 * Toggles sound output for the selected live channel when the speaker button is clicked, then
 * repaints the button to match. onClick reads the muted flag held on LiveViewAAO and asks the
 * selected channel's video task to turn the speaker on or off. Only a zero return flips the muted
 * flag, shows a toast and calls refreshIndicator through the speaker listener stored on the live
 * view. The shared SpeakerState.enabled flag tracks the requested state.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

public final class SpeakerToggleListener implements View.OnClickListener {
	private LiveViewAAO liveView;
	
	private SpeakerToggleListener(LiveViewAAO lv) {
		liveView = lv;
	}

	/**
	 * The byte argument is ignored; both constructors only store the live view.
	 */
	public SpeakerToggleListener(LiveViewAAO lv, byte unused) {
		this(lv);
	}

	@Override
	public final void onClick(View v) {
		// A click on a slot with no live camera does nothing at all: no animation and no toggle.
		if(LiveViewAAO.getLiveCameras(liveView)[LiveViewAAO.getSelectedIndex(liveView)] != null) {
			Animation animation = AnimationUtils.loadAnimation(liveView, liveView.getResources().getIdentifier("indicate_clicked", "anim", liveView.getPackageName()));
			LiveViewAAO.getSpeakerButton(liveView).startAnimation(animation);
			if(LiveViewAAO.getSpeakerMuted(liveView)) {
				if(LiveViewAAO.getAudioEnabled(liveView)) {
					// When audio is enabled, the mic listener's click handler runs before the
					// speaker is turned on.
					LiveViewAAO.getMicListener(liveView).onClick(LiveViewAAO.getMicButton(liveView));
				}
				// SpeakerState.enabled is set before setSpeaker and is cleared again if the call
				// returns nonzero. A nonzero return also skips the indicator refresh.
				SpeakerState.enabled = true;
				int result = LiveViewAAO.getVideoTasks(liveView)[LiveViewAAO.getSelectedIndex(liveView)].setSpeaker(true);
				if(result == 0) {
					Toast.makeText(liveView, liveView.getString(liveView.getResources().getIdentifier("TEXT_SPEAKER_ON", "string", liveView.getPackageName())), Toast.LENGTH_SHORT).show();
					LiveViewAAO.setSpeakerMuted(liveView, false);
				} else {
					SpeakerState.enabled = false;
					return;
				}
			} else {
				// The flag is cleared before the off request and stays cleared even when
				// setSpeaker(false) returns nonzero.
				SpeakerState.enabled = false;
				int result = LiveViewAAO.getVideoTasks(liveView)[LiveViewAAO.getSelectedIndex(liveView)].setSpeaker(false);
				if(result == 0) {
					Toast.makeText(liveView, liveView.getString(liveView.getResources().getIdentifier("TEXT_SPEAKER_OFF", "string", liveView.getPackageName())), Toast.LENGTH_SHORT).show();
					LiveViewAAO.setSpeakerMuted(liveView, true);
				} else {
					return;
				}
			}
			
			// Reached only after setSpeaker returned 0.
			LiveViewAAO.getSpeakerListener(liveView).refreshIndicator();
		}
	}
	
	/**
	 * Returns 0 from both branches; -1 is only the starting value. Unmuted means no filter and
	 * full alpha (255); muted means a translucent white filter and alpha 128.
	 */
	public int refreshIndicator() {
		int result = -1;
		if(!LiveViewAAO.getSpeakerMuted(liveView)) {
			LiveViewAAO.getSpeakerButton(liveView).setColorFilter(null);
			LiveViewAAO.getSpeakerButton(liveView).setAlpha(255);
			result = 0;
		} else {
			LiveViewAAO.getSpeakerButton(liveView).setColorFilter(0x80FFFFFF);
			LiveViewAAO.getSpeakerButton(liveView).setAlpha(128);
			result = 0;
		}
		return result;
	}

}
