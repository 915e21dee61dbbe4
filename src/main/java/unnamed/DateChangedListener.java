/*
 * Receives date-picker change events and does nothing with them; the activity argument is not
 * stored.
 */
package unnamed;

import a.m.angel.android.ListCloudRecAAO;

import android.widget.DatePicker;

public final class DateChangedListener implements DatePicker.OnDateChangedListener {

	public DateChangedListener(ListCloudRecAAO activity)
	{
	}

	@Override
	public final void onDateChanged(DatePicker arg0, int arg1, int arg2, int arg3) 
	{
	}
}
