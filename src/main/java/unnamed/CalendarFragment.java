package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Month calendar: a title with previous and next buttons over a grid of day cells. The arguments
 * "month" (1 to 12) and "year" pick the first month shown. Each day can be given a background
 * colour (setDayColor, shown on refreshView); taps and month changes go to dateSelectListener.
 */
public class CalendarFragment extends Fragment {
	public CalendarListener dateSelectListener = null;

	private int month;
	private int year;
	private HashMap<Date, Integer> dayColors = new HashMap<Date, Integer>();
	private TextView titleView = null;
	private LinearLayout gridLayout = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Calendar now = Calendar.getInstance();
		Bundle args = getArguments();
		month = (args != null) ? args.getInt("month", now.get(Calendar.MONTH) + 1) : now.get(Calendar.MONTH) + 1;
		year = (args != null) ? args.getInt("year", now.get(Calendar.YEAR)) : now.get(Calendar.YEAR);

		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout header = new LinearLayout(getActivity());
		header.setOrientation(LinearLayout.HORIZONTAL);
		Button prevButton = new Button(getActivity());
		prevButton.setText("<");
		prevButton.setOnClickListener(new MonthStepListener(-1));
		titleView = new TextView(getActivity());
		titleView.setGravity(Gravity.CENTER);
		Button nextButton = new Button(getActivity());
		nextButton.setText(">");
		nextButton.setOnClickListener(new MonthStepListener(1));
		header.addView(prevButton);
		header.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		header.addView(nextButton);
		root.addView(header);

		gridLayout = new LinearLayout(getActivity());
		gridLayout.setOrientation(LinearLayout.VERTICAL);
		root.addView(gridLayout);

		refreshView();
		return root;
	}

	public void setDayColor(int colorResId, Date date) {
		dayColors.put(date, Integer.valueOf(colorResId));
	}

	/**
	 * Rebuilds the title and the day cells of the month shown, with the colours set so far.
	 */
	public void refreshView() {
		if (gridLayout == null) {
			return;
		}
		titleView.setText(String.format("%04d-%02d", year, month));
		gridLayout.removeAllViews();

		GregorianCalendar day = new GregorianCalendar(year, month - 1, 1);
		int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
		LinearLayout row = null;
		for (int cell = 0; cell < offset + days; cell++) {
			if (cell % 7 == 0) {
				row = new LinearLayout(getActivity());
				row.setOrientation(LinearLayout.HORIZONTAL);
				gridLayout.addView(row);
			}
			TextView cellView = new TextView(getActivity());
			cellView.setGravity(Gravity.CENTER);
			if (cell >= offset) {
				Date date = new GregorianCalendar(year, month - 1, cell - offset + 1).getTime();
				cellView.setText(String.valueOf(cell - offset + 1));
				Integer color = dayColors.get(date);
				if (color != null && color.intValue() != 0) {
					cellView.setBackgroundResource(color.intValue());
				}
				cellView.setOnClickListener(new DayClickListener(date));
			}
			row.addView(cellView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		}
	}

	private final class DayClickListener implements View.OnClickListener {
		private Date date;

		DayClickListener(Date date) {
			this.date = date;
		}

		@Override
		public void onClick(View view) {
			if (dateSelectListener != null) {
				dateSelectListener.onDateSelected(date, view);
			}
		}
	}

	private final class MonthStepListener implements View.OnClickListener {
		private int step;

		MonthStepListener(int step) {
			this.step = step;
		}

		@Override
		public void onClick(View view) {
			GregorianCalendar shown = new GregorianCalendar(year, month - 1 + step, 1);
			month = shown.get(Calendar.MONTH) + 1;
			year = shown.get(Calendar.YEAR);
			refreshView();
			if (dateSelectListener != null) {
				dateSelectListener.onMonthChanged(month, year);
			}
		}
	}
}
