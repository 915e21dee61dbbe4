/*
 * Entry type that RecordingListLoader adds to the timeline's event list.
 */
package unnamed;

import a.m.angel.android.EventTimeLineAAO;

public final class EventRecord {
	
	EventRecord(EventTimeLineAAO eventTimeLine, String s, int i, String s1, String s2) {
	}
}
