/*
 * Turns touches on the playback view into digital zoom: one finger pans, and two fingers pinch to
 * scale and twist to rotate. Each event rebuilds a Matrix from the one saved at gesture start. The
 * renderer's channel 0 then receives the matrix's scale and translation, the total angle in
 * degrees, and the per-event deltas. Touches are ignored unless the activity's ready flag is set,
 * and a cleared failed flag makes this listener discard its earlier gesture state.
 */
package unnamed;

import a.m.angel.android.PlaybackAAO;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

public final class ZoomTouchListener implements View.OnTouchListener
{
	private PlaybackAAO activity;
	public ZoomTouchListener(PlaybackAAO parent)
	{
		activity = parent;
	}

    /**
     * One-finger movement since the previous event, in pixels; it is zeroed when a gesture or
     * pinch starts.
     */
    private float dx;
    private float dy;

    private Matrix matrix;
    private float[] matrixValues;
    private float oldAngle;
    private float oldDistance;
    /**
     * Together with lastScale and lastTotalAngle, holds the result of the last event seen while
     * the renderer's dirty flag was false; that result is restored while the flag is true.
     */
    private Matrix prevMatrix;
    private PointF startPoint;
    private PointF midPoint;
    private Matrix savedMatrix;
    private int pointerCount;
    private float[] displayValues;
    private int touchMode;
    private float lastX;
    private float lastY;
    private boolean wasSaved;
    private float startTotalAngle;
    private float lastTotalAngle;
    private float totalAngle;
    private float deltaAngle;
    private float lastAngle;
    private float lastScale;
    private float angleStep;
    private float startScale;
    private float scale;

    // Angle in radians of the line between the first two pointers
    private static float rotation(MotionEvent obj)
    {
        float x = obj.getX(1) - obj.getX(0);
        float y = obj.getY(1) - obj.getY(0);
        return (float) Math.atan2(y, x);
    }

    // Squared distance between the first two pointers
    private static float spacing(MotionEvent obj)
    {
        float x = obj.getX(0) - obj.getX(1);
        float y = obj.getY(0) - obj.getY(1);
        // Because this value is squared, the threshold of 100 used below means 10 pixels.
        return x * x + y * y;
    }

    {
        // Every gesture value starts neutral, with scale 1 and no angle, and matrix is null so
        // that the first touch builds one.
        pointerCount = 0;
        touchMode = 0;
        matrix = null;
        savedMatrix = new Matrix();
        prevMatrix = new Matrix();
        matrixValues = new float[9];
        displayValues = new float[9];
        startPoint = new PointF();
        midPoint = new PointF();
        new PointF();
        oldDistance = 0.0f;
        oldAngle = 0.0f;
        deltaAngle = 0.0f;
        totalAngle = 0.0f;
        lastTotalAngle = 0.0f;
        startTotalAngle = 0.0f;
        dx = 0.0f;
        dy = 0.0f;
        lastX = 0.0f;
        lastY = 0.0f;
        angleStep = 0.0f;
        lastAngle = 0.0f;
        startScale = 1.0f;
        scale = 1.0f;
        lastScale = 1.0f;
        wasSaved = false;
    }

    @Override
	public final boolean onTouch(View v, MotionEvent e)
    {    	
        // Any touch outside snapshot mode shows the media controller, even when zoom is off and
        // the touch is then ignored.
        if (PlaybackAAO.getMediaController(activity) != null && !PlaybackAAO.isSnapshotMode(activity)) {
            PlaybackAAO.getMediaController(activity).show();
        }
        if (!PlaybackAAO.isReady(activity)) {
            return false;
        }

        wasSaved = PlaybackAAO.getRenderer(activity).dirtyFlag;

        // The failed flag marks the state as set up. When the flag is false, as it is right after
        // zoom is entered, the matrix, scale, angles and offsets are reset and the flag is set.
        if (this.matrix == null || !PlaybackAAO.isFailed(activity)) {
            this.matrix = new Matrix();
            prevMatrix.reset();
            deltaAngle = 0.0f;
            totalAngle = 0.0f;
            lastTotalAngle = 0.0f;
            startTotalAngle = 0.0f;
            dx = 0.0f;
            dy = 0.0f;
            lastX = 0.0f;
            lastY = 0.0f;
            startScale = 1.0f;
            scale = 1.0f;
            lastScale = 1.0f;
            PlaybackAAO.setFailed(activity, true);
        }
        
        if (this.wasSaved)
        {
            scale = lastScale;
            totalAngle = lastTotalAngle;
            this.matrix.set(prevMatrix);
        }
        
        // Masking with 255 drops the pointer index, leaving the action: 0 down, 1 up, 2 move, 5
        // second pointer down, 6 pointer up.
        switch (e.getAction() & 255) {
        	case 0:
        		savedMatrix.set(this.matrix);
        		startPoint.set(e.getX(), e.getY());
        		this.touchMode = 1;
        		this.dx = 0.0f;
        		this.dy = 0.0f;
        		this.lastX = e.getX();
        		this.lastY = e.getY();
        		this.angleStep = 0.0f;
        		break;
            case 6:
            	this.touchMode = 0;
            	break;
            case 1:
            	this.touchMode = 0;
            	break;
            case 5:
            	this.angleStep = 0.0f;
            	this.dx = 0.0f;
            	this.dy = 0.0f;
            	this.startScale = this.scale;
            	this.lastAngle = rotation(e);
            	this.oldDistance = spacing(e);
            	this.oldAngle = rotation(e);
            	this.startTotalAngle = this.totalAngle;
            	// A pinch starts only when the fingers are more than 10 pixels apart; otherwise
            	// the one-finger pan from touch-down carries on.
            	if (this.oldDistance > 100.0f) {
            		savedMatrix.set(this.matrix);
            		midPoint.set((e.getX(0) + e.getX(1)) / 2.0f, (e.getY(0) + e.getY(1)) / 2.0f);
            		this.touchMode = 2;
            	}
            	break;
            case 2: {
                float cos;
                this.angleStep = 0.0f;
                float angle;
                if (this.touchMode != 1) {
                	if (this.touchMode != 2){
                    	break;
                	}
                    float distance = spacing(e);
                    angle = rotation(e);
                    this.deltaAngle = angle - this.oldAngle;
                    // The angle is measured from the pinch start and added to the angle left by
                    // earlier pinches.
                    this.totalAngle = this.startTotalAngle + angle - this.oldAngle;
                    this.angleStep = angle - this.lastAngle;
                    this.lastAngle = angle;
					if (distance > 100.0f) {
						// The factor is the ratio of finger distances: squared spacings of 10000
						// and then 40000 give sqrt(4) = 2, which doubles startScale.
						cos = (float) Math.sqrt(distance / this.oldDistance);
						this.scale = this.startScale * cos;
					    this.matrix.getValues(matrixValues);
						// Scale and rotation are applied afresh to the matrix saved at pinch
						// start, about the midpoint fixed then, so they do not pile up from event
						// to event.
						this.matrix.set(savedMatrix);
					    this.matrix.postScale(cos, cos, this.midPoint.x, this.midPoint.y);
					    this.matrix.postRotate((float) (this.deltaAngle / Math.PI * 180.0), this.midPoint.x, this.midPoint.y);
					}
					break;
                }
                this.matrix.set(savedMatrix);

                // The translation uses the whole offset from the touch-down point, while dx and dy
                // keep only the step since the previous event.
                this.matrix.postTranslate((e.getX() - startPoint.x), (e.getY() - startPoint.y));
                this.dx = e.getX() - this.lastX;
                this.dy = e.getY() - this.lastY;
                this.lastX = e.getX();
                this.lastY = e.getY();

                break;
            }
        }
        
        if (!this.wasSaved)
        {
        	this.lastScale = this.scale;
        	this.lastTotalAngle = this.totalAngle;
        	this.prevMatrix.set(this.matrix);
        }
        
        this.matrix.getValues(displayValues);
        // Entries 0, 2 and 5 are the matrix's MSCALE_X, MTRANS_X and MTRANS_Y; angles are
        // converted from radians to degrees for the renderer.
        PlaybackAAO.getRenderer(activity).setChannelView(displayValues[0], displayValues[2], displayValues[5], (float) (totalAngle / Math.PI * 180.0), 0);
        PlaybackAAO.getRenderer(activity).rotateChannel(dx, dy, (float) (angleStep / Math.PI * 180.0), scale, 0);
        
        return true;
    }
}
