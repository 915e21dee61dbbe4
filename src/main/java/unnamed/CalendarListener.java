package unnamed;

import android.view.View;

import java.util.Date;

/**
 * Told by CalendarFragment when a day cell is tapped and when another month is shown.
 */
public abstract class CalendarListener {

	public abstract void onDateSelected(Date date, View view);

	/**
	 * month is 1 to 12.
	 */
	public abstract void onMonthChanged(int month, int year);
}
