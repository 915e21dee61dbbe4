package unnamed;

import a.m.angel.android.ListEventRecAAO;

// class: EventRecTimeComparator
// purpose: to compare time between event recordings
// objects are implemented using Comparable interface
public final class EventRecTimeComparator implements Comparable {
	/**
	 * Sorts recordings in ascending time order. The item is wrapped so an array of wrappers can be
	 * sorted and then unwrapped.
	 */
	public EventRecItem item;
	private long timeMillis;
	
	public EventRecTimeComparator(ListEventRecAAO activity, EventRecItem item) {		
		this.item = item;
		// The time is copied once here, so later changes to the item do not affect ordering.
		timeMillis = Long.valueOf(this.item.timeMillis);
	}

	@Override
	public int compareTo(Object o) {
		// Comparing against any other type throws ClassCastException.
		long otherMillis = ((EventRecTimeComparator)o).timeMillis;
		if(this.timeMillis < otherMillis) {
			return -1;
		}
		else if(this.timeMillis == otherMillis){
			return 0;
		}
		else {
			return 1;
		}
	}
}
