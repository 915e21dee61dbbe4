package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.View;

public final class OptionsMenuClickListener implements View.OnClickListener {

	private LiveViewAAO activity;
	
	private OptionsMenuClickListener(LiveViewAAO paramLiveViewAAO) {
		this.activity = paramLiveViewAAO;
	}
	
	public OptionsMenuClickListener(LiveViewAAO paramLiveViewAAO,
			byte paramByte) {
		this(paramLiveViewAAO);
	}
	
	@Override
	public final void onClick(View paramView) {
		// Opens the activity's options menu; the byte constructor argument is ignored.
		this.activity.openOptionsMenu();
	}
}
