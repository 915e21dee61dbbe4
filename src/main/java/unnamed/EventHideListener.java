/*
 * Forwards a checkbox's state to the timeline's per-channel event hiding; each instance is bound
 * to the one channel index given at construction.
 */
package unnamed;

import a.m.angel.android.EventTimeLineAAO;

import android.widget.CompoundButton;

public final class EventHideListener implements CompoundButton.OnCheckedChangeListener {
	
	private int channel;
	private EventTimeLineAAO activity = null;

	public EventHideListener(EventTimeLineAAO eventTimeLine, int channel) {
		activity = eventTimeLine;
		this.channel = channel;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		EventTimeLineAAO.getTimeLine(activity).setEventHide(channel, flag);
	}
}
