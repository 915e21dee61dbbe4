/*
 * Reacts to a range seek bar change by writing both ends of the chosen range into two text labels,
 * which it finds by resource name in the given activity. Each end is shown as two zero-padded
 * numbers split at 60.
 */
package unnamed;

import a.m.angel.android.ListCloudRecAAO;
import a.m.angel.android.ui.RangeSeekBar;

import android.widget.TextView;

// class: CloudRecRangeListener
public final class CloudRecRangeListener implements RangeChangeListener {
	private ListCloudRecAAO activity;
	
	public CloudRecRangeListener(ListCloudRecAAO activity) {
		this.activity = activity;
	}

	@Override
	public void onRangeChanged(RangeSeekBar bar, Object minValue,
			Object maxValue) {
		// Handle changed range values
		Long start = (Long)minValue;
        Long end = (Long)maxValue;
        
        // The quotient by 60 goes before the colon and the remainder after it, so a value of 125
        // is shown as 02:05.
        long startSeconds = start / 60;
        long startMillis = start % 60;
        long endSeconds = end / 60;
        long endMillis = end % 60;
        
        TextView startTimeLbl = (TextView) activity.findViewById(activity.getResources().getIdentifier("startTimeLbl", "id", activity.getPackageName()));
        startTimeLbl.setText(String.format("%02d:%02d", startSeconds, startMillis));
        
        TextView endTimeLbl = (TextView) activity.findViewById(activity.getResources().getIdentifier("endTimeLbl", "id", activity.getPackageName()));
        endTimeLbl.setText(String.format("%02d:%02d", endSeconds, endMillis));
	}
}
