/*
 * Holds one snapshot row: its timestamp, formatted date, file path, group name, selection flag and
 * source Snapshot. It is built either from a local Snapshot record or from cloud JSON metadata.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ManageSnapshotAAO;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public final class SnapshotItem {
	
	public static final int ITEM_SELECTED     = 1;
	public static final int ITEM_NOT_SELECTED = 0;
	
	public long timestamp = 0;
	String dateText       = "";
	String path           = "";
	String groupName      = "";
	public int selected   = ITEM_NOT_SELECTED;
	Snapshot snapshot;
	
	public SnapshotItem(final ManageSnapshotAAO activity, final Snapshot snapshot) {
		// With a null snapshot every field keeps its default, including an empty path and a null
		// snapshot.
		if (snapshot != null) {
			this.snapshot  = snapshot;
			this.timestamp = snapshot.createTime;
			final Calendar cal = Calendar.getInstance();
			cal.setTime(new Date(timestamp));
			// Formats as year-month-day hour:minute:second.millis in the default time zone.
			dateText  = String.format("%1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS.%1$tL", cal);
			path      = snapshot.filePath;
			groupName = ManageSnapshotAAO.getCamera(activity).altName;
		}
	}
	
	public SnapshotItem(final ManageSnapshotAAO activity, final JSONObject metadata) {
		if (metadata != null) {
			// If reading the title or parsing its timestamp throws, the fields not yet set keep
			// their defaults, timestamp 0 and empty path, and the date text is still built from
			// them.
			try {
				final String title = metadata.getString("title");
				this.timestamp     = CloudFileList.parseTimestamp(title);
				// The path joins the fallback cache directory and the title with the platform file
				// separator.
				this.path          = String.format("%s%s%s", Camera.getFallbackCacheDir(), File.separator, title);
			} catch (Exception excp) {
				/*NOP*/
			}
			final Calendar cal = Calendar.getInstance();
			cal.setTime(new Date(this.timestamp));
			this.dateText  = String.format("%1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS.%1$tL", cal);
			this.groupName = ManageSnapshotAAO.getCamera(activity).altName;
		}
	}
	
	public static final void setSelected(final SnapshotItem thiz, final int selected) {
		thiz.selected = selected;
	}
	
}
