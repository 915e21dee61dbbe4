/*
 * Turns one- and two-finger touches on a view into pan, pinch-zoom and rotation of the playback's
 * channel view. One finger translates the matrix from where it went down. Two fingers far enough
 * apart scale and rotate it around their midpoint, relative to the state at the second finger's
 * down. After each event the matrix scale and translation and the total angle go to
 * setChannelView, and the per-event deltas go to rotateChannel. While the renderer's dirtyFlag is
 * set, the saved state is restored first and is not overwritten.
 */
package unnamed;

import a.m.angel.android.CloudPlaybackAAO;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

public final class ZoomRotateTouchListener implements View.OnTouchListener {
    private CloudPlaybackAAO playback;
    
    /**
     * When false, onTouch returns false and the event is passed on untouched.
     */
    private boolean enabled;
    /**
     * Set true after the first touch, which creates currentMatrix and resets angles, offsets and
     * scales.
     */
    private boolean matrixInitialized;
    private int actionCount;
    /**
     * 0 is idle, 1 a one-finger drag, 2 a two-finger zoom and rotate.
     */
    private int touchMode;
    /**
     * Null until the first touch. It holds the transform for the current gesture.
     */
    private Matrix currentMatrix;
    /**
     * Copy of currentMatrix taken when a drag or pinch starts. Moves are applied to this base each
     * time, not stacked on the previous move.
     */
    private Matrix downMatrix;
    /**
     * Last matrix kept while the renderer was not locked. It is restored while the renderer is
     * locked.
     */
    private Matrix savedMatrix;
    private float[] currentValues;
    /**
     * The nine matrix values read after every event for setChannelView.
     */
    private float[] savedValues;
    private PointF downPoint;
    private PointF midPoint;
    /**
     * Squared finger spacing at the second pointer down, compared against 100, which is 10 px.
     */
    private float oldDist;
    private float oldAngle;
    private float deltaAngle;
    /**
     * Total rotation in radians: startAngle plus the angle change of the current pinch.
     */
    private float totalAngle;
    private float savedTotalAngle;
    private float startAngle;
    private float deltaX;
    private float deltaY;
    private float lastX;
    private float lastY;
    /**
     * Rotation since the previous move, in radians. It is zero outside two-finger moves.
     */
    private float deltaRotation;
    private float lastAngle;
    /**
     * Scale at the start of the current pinch. The pinch factor is multiplied onto it.
     */
    private float startScale;
    private float scale;
    private float savedScale;
    private boolean locked;
    
    public ZoomRotateTouchListener(final CloudPlaybackAAO playback) {
        this.playback = playback;
        
        enabled = true;
        matrixInitialized = false;
        actionCount = 0;
        touchMode = 0;

        currentMatrix = null;
        downMatrix = new Matrix();
        savedMatrix = new Matrix();

        currentValues = new float[9];
        savedValues = new float[9];

        downPoint = new PointF();
        midPoint  = new PointF();
        new PointF();

        oldDist = 0f;
        oldAngle = 0f;
        deltaAngle = 0f;
        totalAngle = 0f;
        savedTotalAngle = 0f;
        startAngle = 0f;

        deltaX = 0f;
        deltaY = 0f;

        lastX = lastY = deltaRotation = lastAngle = 0f;

        startScale = 1.0f;
        scale      = 1.0f;
        savedScale = 1.0f;

        locked = false;
    }

    // Squared distance between the first two pointers.
    private static float spacingOf(final MotionEvent event) {
        // getX(1) needs a second pointer, so this is called only from pointer down and two-finger
        // moves.
        final float x = event.getX(0) - event.getX(1);
        final float y = event.getY(0) - event.getY(1);

        return x * x + y * y;
    }

    // Angle in radians of the line from the first to the second pointer.
    private static float angleOf(final MotionEvent event) {
        final float x = event.getX(1) - event.getX(0);
        final float y = event.getY(1) - event.getY(0);

        // atan2 returns -pi to pi. For example, a second finger straight below the first, where y
        // grows downward, gives pi/2.
        return (float) Math.atan2(y, x);
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        if (enabled) {
            // Read on every event. While it is true, the saved state is restored below and not
            // updated at the end.
            locked = CloudPlaybackAAO.getRenderer(playback).dirtyFlag;

            // Runs only on the first touch. Later events keep the accumulated scale, angle and
            // matrix.
            if (currentMatrix == null || !matrixInitialized) {
                currentMatrix = new Matrix();
                deltaAngle = totalAngle = savedTotalAngle = startAngle = 0.0f;
                deltaX = deltaY = lastX = lastY = 0.0f;
                startScale = scale =savedScale = 1.0f;
                matrixInitialized = true;
            }

            if (locked) {
                scale = savedScale;
                totalAngle = savedTotalAngle;
                currentMatrix.set(savedMatrix);
            }

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // A drag starts from the current transform and the down point. Each move is
                    // measured from here, not from the previous move.
                    downMatrix.set(currentMatrix);
                    downPoint.set(event.getX(), event.getY());
                    touchMode = 1;
                    deltaX = deltaY = 0.0f;
                    lastX = event.getX();
                    lastY = event.getY();
                    deltaRotation = 0.0f;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    deltaX = deltaY = 0.0f;
                    deltaRotation = 0.0f;
                    // The pinch's scale and angle are measured from the values at this moment.
                    startScale = scale;
                    lastAngle = angleOf(event);
                    oldDist = spacingOf(event);
                    oldAngle = angleOf(event);
                    startAngle = totalAngle;

                    // A squared spacing of 100 is 10 px. Fingers closer than that leave touchMode
                    // as it was, so a drag in progress stays a drag.
                    if (oldDist > 100.0f) {
                        downMatrix.set(currentMatrix);
                        midPoint.set((event.getX(0) + event.getX(1)) / 2,
                                     (event.getY(0) + event.getY(1)) / 2);
                        touchMode = 2;
                    }
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    // Lifting any finger ends the gesture. After a pinch, the remaining finger
                    // does not drag until a new ACTION_DOWN.
                    touchMode = 0;
                    break;

                case MotionEvent.ACTION_MOVE:
                    deltaRotation = 0.0f;
                    if (touchMode == 1) {
                        currentMatrix.set(downMatrix);
                        // The translation is the full offset from the down point, e.g. moving from
                        // (100,100) to (130,90) shifts downMatrix by (30,-10).
                        currentMatrix.postTranslate(event.getX() - downPoint.x, event.getY() - downPoint.y);
                        // Movement since the previous event, passed on to rotateChannel.
                        deltaX = event.getX() - lastX;
                        deltaY = event.getY() - lastY;
                        lastX = event.getX();
                        lastY = event.getY();
                    } else if (touchMode == 2) {
                        final float newDist = spacingOf(event);
                        final float newAngle = angleOf(event);

                        deltaAngle = newAngle-oldAngle;
                        totalAngle = startAngle + newAngle-oldAngle;

                        deltaRotation = newAngle - lastAngle;
                        lastAngle = newAngle;

                        // Below 10 px spacing the scale and matrix keep their last values, though
                        // the angles still update.
                        if (newDist > 100.0f) {
                            // Both distances are squared, so the factor is the square root of
                            // their ratio: going from 20 px to 40 px gives 2.0.
                            final float scale = (float) Math.sqrt(newDist / oldDist);
                            // The field scale is cumulative across pinches, e.g. startScale 2.0
                            // times a factor of 1.5 gives 3.0.
                            this.scale = startScale * scale;

                            currentMatrix.getValues(currentValues);
                            currentMatrix.set(downMatrix);
                            // Both the scale and the rotation are applied to downMatrix about the
                            // pinch midpoint, so each move replaces the previous one instead of
                            // compounding it.
                            currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            // Radians to degrees, e.g. pi/2 becomes 90.
                            currentMatrix.postRotate((float) ((deltaAngle) / Math.PI * 180.0), midPoint.x, midPoint.y);
                        }
                    }
                    break;
            }

            // Only events while the renderer is not locked update the state that is restored when
            // it is locked.
            if (!locked) {
                savedScale = scale;
                savedTotalAngle = totalAngle;
                savedMatrix.set(currentMatrix);
            }

            currentMatrix.getValues(savedValues);

            // From an identity base, MSCALE_X holds the scale times the cosine of the rotation,
            // e.g. scale 2 turned 60 degrees reads as 1.0. The total angle is passed in degrees.
            CloudPlaybackAAO.getRenderer(playback).setChannelView(
                savedValues[Matrix.MSCALE_X],
                savedValues[Matrix.MTRANS_X],
                savedValues[Matrix.MTRANS_Y],
                (float) (totalAngle / Math.PI * 180.0), 0);
            // Sends per-event changes: the drag deltas in pixels, the rotation since the last move
            // in degrees, and the cumulative scale.
            CloudPlaybackAAO.getRenderer(playback).rotateChannel(
                deltaX, // transX
                deltaY, // transY
                (float) (deltaRotation / Math.PI * 180.0), // angle
                scale, // sx
                0);

            // Returning true consumes ACTION_DOWN, so the later pointer and move events of the
            // gesture keep arriving.
            return true;
        }

        return false;
    }
}
