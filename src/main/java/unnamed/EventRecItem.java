package unnamed;

import a.m.angel.android.ListEventRecAAO;

import java.text.SimpleDateFormat;

/**
 * One event or continuous recording, on the camera's SD card or (with a download URL) on Google
 * Drive. date is yyyyMMdd, startTime HHmmss, duration in seconds (-1 when unknown).
 */
public final class EventRecItem {
	public String recordingId = null;
	public int date = 0;
	public int duration = -1;
	public String title = "";
	public String subtitle = "";
	public String startTime = "";
	public String downloadUrl = null;
	/**
	 * Start of the recording in ms, 0 when date and start time do not parse.
	 */
	public long timeMillis = 0;

	public EventRecItem(ListEventRecAAO activity, String recordingId, int date, int duration, String title, String subtitle, String startTime, String downloadUrl) {
		this.recordingId = recordingId;
		this.date = date;
		this.duration = duration;
		this.title = title;
		this.subtitle = subtitle;
		this.startTime = startTime;
		this.downloadUrl = downloadUrl;
		try {
			this.timeMillis = new SimpleDateFormat("yyyyMMddHHmmss").parse(String.valueOf(date) + startTime.substring(0, 6)).getTime();
		}
		catch (Exception e) {
			this.timeMillis = 0;
		}
	}
}
