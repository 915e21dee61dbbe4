package unnamed;

import a.m.angel.android.ConfigEventScheduleAAO;

import android.view.View;
import android.widget.CheckBox;

/**
 * Done: reads the weekday boxes ("1" per checked day, Sunday first) and the time range (minutes of
 * the day; the end is one minute past the bar's maximum), then uploads them.
 */
public final class ApplyClickListener implements View.OnClickListener {
	private ConfigEventScheduleAAO activity;

	public ApplyClickListener(ConfigEventScheduleAAO activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		StringBuilder days = new StringBuilder();
		for (CheckBox dayCheck : ConfigEventScheduleAAO.getDayChecks(activity))
			days.append((dayCheck != null && dayCheck.isChecked()) ? '1' : '0');
		ConfigEventScheduleAAO.setWeekdays(activity, days.toString());
		long start = (Long) ConfigEventScheduleAAO.getRangeBar(activity).getStart();
		long end = (Long) ConfigEventScheduleAAO.getRangeBar(activity).getEnd() + 1L;
		ConfigEventScheduleAAO.setStartTime(activity, (start / 60L) + ":" + (start % 60L));
		ConfigEventScheduleAAO.setEndTime(activity, (end / 60L) + ":" + (end % 60L));
		ConfigEventScheduleAAO.resetStep(activity, 0);
		ConfigEventScheduleAAO.showProgress(activity);
	}
}
