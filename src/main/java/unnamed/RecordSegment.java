/*
 * Holds one recording's metadata and maps its timestamp onto timeline slots, but only when its
 * date equals one of the timeline's 14 date labels.
 */
package unnamed;

import a.m.angel.android.ui.TimeLine;

public final class RecordSegment {
	public String  timestamp      = null;
	public int     channel        = 0;
	public String  fileName       = null;
	public String  thumbnailPath  = null;
	public String  description    = null;
	public int     hourSlot       = 0;
	public int     minuteSlot     = 0;
	public int segmentSlot        = 0;
	public int length             = 0;
	public float   fraction       = (float)0.0;
	
	// Constructor
	public RecordSegment(TimeLine timeLine, 
						 String timestamp, int channel, 
                         String fileName, String thumbnailPath, 
                         String description, int length) {		
		this.timestamp = timestamp;
		this.channel = channel;
		this.fileName = fileName;
		this.thumbnailPath = thumbnailPath;
		this.description = description;
		this.length = length;		
		
		try {
		    // timestamp, yyyy-mm-dd-hh-mm-ss
		    String[] datetime = timestamp.split("-");
		    int year   = Integer.parseInt(datetime[0]);
		    int month  = Integer.parseInt(datetime[1]);
		    int day    = Integer.parseInt(datetime[2]);
		    int hour   = Integer.parseInt(datetime[3]);
		    int minute = Integer.parseInt(datetime[4]);
		    int sec    = Integer.parseInt(datetime[5]);
		    
		    // Built as year/MM/dd with zero-padded month and day, then compared to each label with
		    // equals.
		    String currentDate  = Integer.valueOf(year) + "/" 
		                        + String.format("%02d",month) + "/" 
			                    + String.format("%02d",day);
			
		    for (int i = 0; i < 14; ++i) {
		    	if (currentDate.equals(TimeLine.getDateLabels(timeLine)[i])) {
		    		// Example 13:47:40: hourSlot 130/24=5, minuteSlot 470/60=7, segmentSlot
		    		// ((2860-2700)*10)/300=5, i.e. tenths of the current 5-minute block, fraction
		    		// (40%30)/30≈0.33.
		    		hourSlot     = (hour * 10)/24 ;
		    		minuteSlot   = (minute * 10)/60 ;
		    		segmentSlot  = (((minute * 60 + sec)-(minute/5)*5*60) * 10) /300;
		    		fraction     = (sec%30)/30.0f;
		    	}
		    }
		}
		catch (Exception ex) {

		}
	}
}
