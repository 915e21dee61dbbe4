package unnamed;

import a.m.angel.android.ui.RangeSeekBar;

/**
 * Receives the new min and max of a RangeSeekBar as untyped objects.
 */
public interface RangeChangeListener {
	/**
	 * Notifies listeners that the values of this Range have changed
	 * 
	 * @param source The RangeSeekBar that changed the values
	 */
	void onRangeChanged(RangeSeekBar source, Object minValue, Object maxValue);
}
