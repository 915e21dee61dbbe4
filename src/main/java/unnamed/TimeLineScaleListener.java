package unnamed;

import a.m.angel.android.ui.TimeLine;

import android.util.Log;
import android.view.ScaleGestureDetector;

/**
 * Gesture listener on zooming timeline component
 */
public final class TimeLineScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	private TimeLine timeLine;
	private float	startScale  = 1.0f;
	private float	startOffset = 0.0f;
	
	private TimeLineScaleListener(TimeLine timeLine) {
		this.timeLine = timeLine;
	}
	
	// Public entry point delegating to the private constructor
	public TimeLineScaleListener(TimeLine timeLine, byte unused) {
		this(timeLine);
	}
	
	/* (non-Javadoc)
	 * @see android.view.ScaleGestureDetector.SimpleOnScaleGestureListener#onScale(android.view.ScaleGestureDetector)
	 */
	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		// Zoom is multiplied by each step's factor, then clamped to the range 0.5 to 16.
		TimeLine.setZoom(timeLine, TimeLine.getZoom(timeLine) * detector.getScaleFactor());
		// Don't let the object get too small or too large.
	    TimeLine.setZoom(timeLine, Math.max(0.5f, Math.min(TimeLine.getZoom(timeLine), 16.0f)));
	    
	    // Get the focus around which the view will be scaled
	    float focalX = detector.getFocusX();
	    // Keeps the content point under the focus fixed relative to the gesture's start. With
	    // focus 300, startOffset 100 and zoom going from 1 to 2: 300 - 200*2 = -100.
	    float newScrollX = focalX - ((focalX - startOffset) * (TimeLine.getZoom(timeLine) / startScale));

	    TimeLine.setScrollX(timeLine, newScrollX);
	    timeLine.invalidate();
	    
	    return true;
	}
	
	/* (non-Javadoc)
	 * @see android.view.ScaleGestureDetector.SimpleOnScaleGestureListener#onScaleBegin(android.view.ScaleGestureDetector)
	 */
	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		// Get the centers around with the view while be scaled;
		float centerX = detector.getFocusX();
		
		// Captured once per gesture, so onScale scales from the start state rather than
		// compounding its own scroll changes.
		startScale   = TimeLine.getZoom(timeLine);
	    startOffset = TimeLine.getScrollX(timeLine);

  		// View mode 0 stores a day offset and mode 1 an hour offset. Other modes store neither.
  		if (TimeLine.getViewMode(timeLine) == 0) {
		    // Index of the 10-cell block under the focus; scrollX is truncated to int first. With
		    // centerX 450, scrollX -50 and cellWidth 20: 500/200 = 2.
		    int focusDay = (int) ((centerX - (int)TimeLine.getScrollX(timeLine)) / (TimeLine.getCellWidth(timeLine) * 10.0f));  
		    TimeLine.setDayOffset(timeLine, focusDay);
  		}
  		// Set the hour around which the view will be scaled
	    else if (TimeLine.getViewMode(timeLine) == 1) {
		    int focusHour = (int) ((centerX - (int)TimeLine.getScrollX(timeLine)) / (TimeLine.getCellWidth(timeLine) * 10.0f));
		    TimeLine.setHourOffset(timeLine, focusHour);
		}  
	    Log.v("dev_timeline","mScaleFactor = " + TimeLine.getZoom(timeLine) + " centerX = " + centerX 
	    		+ " focusDay = " + TimeLine.getDayOffset(timeLine) + " focusHour = " + TimeLine.getHourOffset(timeLine));
	    
	    // Returning true lets the detector go on and deliver onScale events for this gesture.
	    return true;
	}

	/* (non-Javadoc)
	 * @see android.view.ScaleGestureDetector.SimpleOnScaleGestureListener#onScaleEnd(android.view.ScaleGestureDetector)
	 */
	@Override
	public final void onScaleEnd(ScaleGestureDetector detector) {
	}
}
