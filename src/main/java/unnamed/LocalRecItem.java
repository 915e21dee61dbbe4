package unnamed;

import a.m.angel.android.ListLocalRecAAO;

/**
 * One local recording file: its path, its day as yyyyMMdd, its start time as the row title and
 * its duration (mm:ss) as the row subtitle.
 */
public final class LocalRecItem {
	public String filePath = "";
	public int dateNum = 0;
	String title = "";
	String subtitle = "";

	public LocalRecItem(ListLocalRecAAO activity, String filePath, int dateNum, String title, String subtitle) {
		this.filePath = filePath;
		this.dateNum = dateNum;
		this.title = title;
		this.subtitle = subtitle;
	}
}
