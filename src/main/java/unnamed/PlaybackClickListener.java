package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.View;

public final class PlaybackClickListener implements View.OnClickListener {

	private LiveViewAAO activity;
	
	private PlaybackClickListener(LiveViewAAO paramLiveViewAAO) {
		this.activity = paramLiveViewAAO;
	}
	
	public PlaybackClickListener(LiveViewAAO paramLiveViewAAO, byte paramByte) {
		this(paramLiveViewAAO);
	}
	
	@Override
	public final void onClick(View paramView) {
		// A click opens the activity's main menu; nothing here is playback-specific.
		LiveViewAAO.openMainMenu(this.activity);
	}
}
