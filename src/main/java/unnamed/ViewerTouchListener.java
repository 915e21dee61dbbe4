/*
 * Handles touches on one viewer tile in two modes, chosen by whether the drawer is open. With the
 * drawer open, only the tile at the selected channel responds. There, one finger pans and two
 * fingers scale and rotate an image matrix, which goes to the ImageView and to liveView.renderer
 * for slot index%4. Otherwise the touch position is stored for the click and long-click listeners,
 * and the gesture detector gets first refusal. PTZ edge presses start and stop auto-cycling, and a
 * finished pinch switches layout or toggles the toolbar. touchMode and tapCount carry state across
 * events.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.LiveViewAAO;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import java.util.Date;
import java.util.Properties;

public final class ViewerTouchListener implements View.OnTouchListener {
	private LiveViewAAO liveView;
	private int viewerIndex;
	/**
	 * 0 idle, 1 one finger down, 2 two-finger gesture.
	 */
	private int touchMode = 0;
	/**
	 * Outside drawer mode: 1 after the first finger, 2 once a second finger lands, back to 1 when
	 * one finger lifts. The pinch is judged on the lift that finds 1.
	 */
	private int tapCount = 0;
	
	/**
	 * Created lazily on the first drawer-mode event at the selected tile; savedMatrix is the
	 * snapshot each gesture transforms from, and baseMatrix keeps the last result for restoring.
	 */
	private Matrix currentMatrix = null;
	private Matrix savedMatrix = new Matrix();
	private Matrix baseMatrix = new Matrix();
	private float[] matrixValues = new float[9];
	private float[] matrixValuesOut = new float[9];
	
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private PointF pointerInitCoord =  new PointF();
	/**
	 * Both spacings are squared distances from distanceOf, not pixels.
	 */
	private float spacingFrom = 0;
	private float spacingTo = 0;
	
	/**
	 * Angles here are radians, as returned by atan2, and are converted to degrees only when passed
	 * on.
	 */
	private float startAngle = 0;
	private float newAngle = 0;
	private float newTotalAngle = 0;
	private float baseAngle = 0;
	private float mAngleOffset = 0;
	
	private float dx = 0;
	private float dy = 0;
	private float currentX = 0;
	private float currentY = 0;
	private float dAngle = 0;
	private float lastAngle = 0;
	
	private float currentScaleBase = 1;
	private float currentScale = 1;
	private float currentScaleOut = 1;
	private boolean restoreSizeAndPosition = false;
	
	public ViewerTouchListener(LiveViewAAO lv, int v) {
		liveView = lv;
		viewerIndex = 0;
		
		if(v < 0 || v >= 24)
			viewerIndex = 0;
		else
			viewerIndex = v;	
	}
	
	/**
	 * Angle in radians, from -pi to pi, of the vector from pointer 0 to pointer 1; needs two
	 * pointers in the event.
	 */
	private static float angleOf(MotionEvent event) {
		float dx = event.getX(1) - event.getX(0);
		float dy = event.getY(1) - event.getY(0);
		return (float)Math.atan2(dy, dx);
	}
	
	// squared distance between the first two pointers
	private static float distanceOf(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return x * x + y * y;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		boolean consumed = false;
		Log.d("zzz_liveview", "lv: touch: v="+viewerIndex);
		int preTag = 0;
		int tempChIndex = LiveViewAAO.quotient(liveView, LiveViewAAO.getLayout(liveView).layoutMode, LiveViewAAO.getSelectedIndex(liveView));
		if(LiveViewAAO.getLayout(liveView).layoutMode >= 4) {
			preTag = tempChIndex * LiveViewAAO.getLayout(liveView).layoutMode;
		}
		
		if(LiveViewAAO.getDrawerOpen(liveView)) {
			// Read on every event; when true, the saved base transform is reloaded before handling
			// and not overwritten afterwards.
			restoreSizeAndPosition = liveView.renderer.channelEnabled[LiveViewAAO.getSelectedIndex(liveView) % 4];
			
			if((viewerIndex+preTag) == LiveViewAAO.getSelectedIndex(liveView)) {	
				ImageView view = (ImageView)v;
				
				// Transform state is reset when there is no matrix yet or the first-launch flag is
				// false, then the flag is set so later events keep accumulating.
				if(currentMatrix == null || !LiveViewAAO.getFirstLaunch(liveView)) {	
					currentMatrix = new Matrix();
					newAngle = 0;
					newTotalAngle = 0;
					baseAngle = 0;
					mAngleOffset = 0;
					dx = 0;
					dy = 0;
					currentX = 0;
					currentY = 0;
					currentScaleBase = 1;
					currentScale = 1;
					currentScaleOut = 1;
					LiveViewAAO.setFirstLaunch(liveView, true);
				}	
				
				if(restoreSizeAndPosition == true) {
					currentScale = currentScaleOut;
					newTotalAngle = baseAngle;
					currentMatrix.set(baseMatrix);
				}
				
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Moves translate from this snapshot by the total offset from start, so
					// offsets do not compound; dx and dy are per-event deltas for the renderer.
					savedMatrix.set(currentMatrix);
					start.set(event.getX(), event.getY());
					touchMode = 1;
					dx = 0;
					dy = 0;
					currentX = event.getX();
					currentY = event.getY();
					dAngle = 0;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					dAngle = 0;
					dx = 0;
					dy = 0;
					// The scale base, start angle and angle offset are taken from the current
					// state. Only a squared spacing over 100, that is fingers more than 10 px
					// apart, snapshots the matrix and enters mode 2.
					currentScaleBase = currentScale;
					lastAngle = angleOf(event);
					spacingTo = distanceOf(event);
					startAngle = angleOf(event);
					mAngleOffset = newTotalAngle;
					if(spacingTo > 100f) {
						savedMatrix.set(currentMatrix);
						mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
						touchMode = 2;
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					dAngle = 0;
					if (touchMode == 1) {
						currentMatrix.set(savedMatrix);
						currentMatrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
						dx = event.getX() - currentX;
						dy = event.getY() - currentY;
						currentX = event.getX();
						currentY = event.getY();
					} else if (touchMode == 2) {
						float spacing = distanceOf(event);
						float rawatan = angleOf(event);
						// newAngle is this gesture's rotation, applied to savedMatrix;
						// newTotalAngle adds the rotation from earlier gestures for the renderer;
						// dAngle is the change since the last move.
						newAngle = rawatan - startAngle;
						newTotalAngle = mAngleOffset + rawatan - startAngle;
						dAngle = rawatan - lastAngle;
						lastAngle = rawatan;
						if (spacing > 100f) {
							// sqrt turns the squared ratio into a linear scale: spacing 400
							// against spacingTo 100 gives scale 2, so currentScale doubles its
							// base.
							float scale = (float)Math.sqrt(spacing / spacingTo);
							currentScale = currentScaleBase * scale;
							currentMatrix.getValues(matrixValues);
							currentMatrix.set(savedMatrix);
							currentMatrix.postScale(scale, scale, mid.x, mid.y);
							// Radians become degrees: newAngle/pi*180, so pi/2 gives 90.
							currentMatrix.postRotate((float)(newAngle/Math.PI * 180), mid.x, mid.y);
						}
					}
					break;
				}
				
				// Without restoring, the latest scale, angle and matrix become the base for the
				// next event.
				if(restoreSizeAndPosition == false) {
					currentScaleOut = currentScale;
					baseAngle = newTotalAngle;
					baseMatrix.set(currentMatrix);
				}
				
				view.setImageMatrix(currentMatrix);
				currentMatrix.getValues(matrixValuesOut);

				Log.v("zzz_liveview", "Liveview viewerIndex = " + (viewerIndex+preTag) + " focusedViewerIndex" + LiveViewAAO.getSelectedIndex(liveView));

				// After rotation MSCALE_X holds scale times the cosine of the angle, while
				// currentScale below stays the pure scale.
				liveView.renderer.setChannelView(matrixValuesOut[Matrix.MSCALE_X], matrixValuesOut[Matrix.MTRANS_X], 
						matrixValuesOut[Matrix.MTRANS_Y],(float)(newTotalAngle/Math.PI * 180),
						(viewerIndex+preTag)%4);
				liveView.renderer.rotateChannel(dx,dy, (float)(dAngle/Math.PI * 180), currentScale, (viewerIndex+preTag)%4);	
			}
			
			// Consumed for every tile while the drawer is open, even those not at the selected
			// channel.
			consumed = true;
		} else {
			// Stored before the gesture detector runs, so the click and long-click listeners read
			// this event's position.
			LiveViewAAO.setTouchX(liveView, event.getX());
			LiveViewAAO.setTouchY(liveView, event.getY());
			
			// When the detector consumes the event, none of the PTZ or pinch bookkeeping below
			// runs for it.
			if(LiveViewAAO.getGestureDetector(liveView).onTouchEvent(event)) {
				consumed = true; 
			} else {
				switch(event.getAction() & MotionEvent.ACTION_MASK) {	
				case MotionEvent.ACTION_DOWN:
					// perform on button down
					if (LiveViewAAO.getSelectedIndex(liveView) == viewerIndex+preTag && LiveViewAAO.getPtzControllers(liveView)[viewerIndex+preTag] != null) {
						// PTZ press applies only when the default state is 1 and the camera's
						// system properties report PTZ as anything but "no"; a missing key counts
						// as "no".
						if(ConnectionConfig.getInstance().defaultState == 1) {
							Camera prt = LiveViewAAO.getPtzControllers(liveView)[viewerIndex+preTag].camera;
							if(prt != null) {
								Properties sysProps = prt.loadSysProps();
								if(sysProps != null) {
									String val = sysProps.getProperty("Properties.PTZ.PTZ", "no");
									if(!val.equalsIgnoreCase("no")) {
										LiveViewAAO.getPtzControllers(liveView)[viewerIndex+preTag].speed = ConnectionConfig.getInstance().defaultThreshold;
										// touches near the edges of the viewer move the PTZ camera
										if(LiveViewAAO.getTouchY(liveView) >= 0 && LiveViewAAO.getTouchY(liveView) < (v.getHeight()>>2)) {
											// Bands match ViewerClickListener's; each match sets
											// auto-cycling, the focused arrow, and runs the
											// auto-cycle runnable at once on this thread.
											LiveViewAAO.setAutoCycling(liveView, true);
											LiveViewAAO.setFocusedView(liveView, LiveViewAAO.getLeftArrow(liveView));
											liveView.autoCycleRunnable.run();
										}
										if(LiveViewAAO.getTouchY(liveView) >= (v.getHeight()>>1)+(v.getHeight()>>2) && LiveViewAAO.getTouchY(liveView) < v.getHeight()) {
											LiveViewAAO.setAutoCycling(liveView, true);
											LiveViewAAO.setFocusedView(liveView, LiveViewAAO.getRightArrow(liveView));
											liveView.autoCycleRunnable.run();
										}
										if(LiveViewAAO.getTouchX(liveView) >= 0 && LiveViewAAO.getTouchX(liveView) < (v.getWidth()>>2)) {
											LiveViewAAO.setAutoCycling(liveView, true);
											LiveViewAAO.setFocusedView(liveView, LiveViewAAO.getUpArrow(liveView));
											liveView.autoCycleRunnable.run();
										}
										if(LiveViewAAO.getTouchX(liveView) >= (v.getWidth()>>1)+(v.getWidth()>>2) && LiveViewAAO.getTouchX(liveView) < v.getWidth()) {
											LiveViewAAO.setAutoCycling(liveView, true);
											LiveViewAAO.setFocusedView(liveView, LiveViewAAO.getDownArrow(liveView));
											liveView.autoCycleRunnable.run();
										}
									}
								}
							}
						}
					}
					// A down within 300 ms of the last pinch end is consumed without setting
					// tapCount or touchMode.
					if((new Date().getTime() - LiveViewAAO.getLastTouchTime(liveView)) < 300) {
						consumed = true;
						break;
					}
					tapCount = 1;
					touchMode = 1;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// Both spacings start equal, so a pinch with no moves gives a ratio of 1 and
					// changes nothing.
					spacingFrom = distanceOf(event);
					spacingTo = spacingFrom;
					tapCount = 2;
					touchMode = 2;
					break;
					
				case MotionEvent.ACTION_UP:
					// perform on button up
				case MotionEvent.ACTION_POINTER_UP:
					if (LiveViewAAO.getSelectedIndex(liveView) == viewerIndex+preTag && LiveViewAAO.getPtzControllers(liveView)[viewerIndex+preTag] != null) {
						if(ConnectionConfig.getInstance().defaultState == 1) {
							Camera prt = LiveViewAAO.getPtzControllers(liveView)[viewerIndex+preTag].camera;
							if(prt != null) {
								Properties sysProps = prt.loadSysProps();
								if(sysProps != null) {
									String val = sysProps.getProperty("Properties.PTZ.PTZ", "no");
									if(!val.equalsIgnoreCase("no")) {
										// Any lift under the same PTZ conditions turns
										// auto-cycling off.
										LiveViewAAO.setAutoCycling(liveView, false);
										Handler hideHandler = new Handler(Looper.getMainLooper());
										hideHandler.removeCallbacks(liveView.autoCycleRunnable);
									}
								}
							}
						}
					}
					// First finger of a pinch lifting: only counts down and stamps the time; the
					// pinch is judged on the next lift.
					if(tapCount == 2 && touchMode == 2){
						tapCount--;
						LiveViewAAO.setLastTouchTime(liveView, new Date().getTime());
						consumed = true;
					}  else if(tapCount == 1 && touchMode == 2) {
						// pinch in / pinch out
						float distRatio = (spacingTo / spacingFrom);
						
						// distRatio compares squared spacings, so 1.5 means fingers about 1.22
						// times further apart and 0.5 about 0.71 times.
						if(distRatio >= 1.5f) {
							if(LiveViewAAO.getRelayMode(liveView)) {
								if((LiveViewAAO.getLayout(liveView).layoutMode == 4 && (viewerIndex+preTag) == LiveViewAAO.getSelectedIndex(liveView)) ||
										(LiveViewAAO.getLayout(liveView).layoutMode == 8 && (viewerIndex+preTag) == LiveViewAAO.getSelectedIndex(liveView))) {
									LiveViewAAO.getLayoutListener(liveView).showGroup(1);
								} else if(LiveViewAAO.getLayout(liveView).layoutMode == 1) {
									if(LiveViewAAO.getRelayMode(liveView)) {
										LiveViewAAO.setToolbarShown(liveView, true);
										ScrollView channelScroll = LiveViewAAO.getLayout(liveView).verticalScroll;
										if(channelScroll != null)
											channelScroll.setVisibility(View.GONE);
										liveView.renderer.layoutMode = 3;
										LiveViewAAO.getLayout(liveView).setChannelEnabled(LiveViewAAO.getSelectedIndex(liveView), LiveViewAAO.getToolbarShown(liveView));
									} else {
										LiveViewAAO.getHideButton(liveView).callOnClick();
									}
								}
							} else {
								if(!LiveViewAAO.getToolbarShown(liveView)) {
									LiveViewAAO.getHideButton(liveView).callOnClick();
								}
							}
						} else if(distRatio <= 0.5f) {
							// Pinch in with relay mode on: a shown toolbar is hidden, showing the
							// channel scroll and setting renderer layout 2; otherwise layout 4 may
							// show group 12 and layout 1 shows group 4.
							if(LiveViewAAO.getRelayMode(liveView)) {
								if(LiveViewAAO.getToolbarShown(liveView)) {
									if(LiveViewAAO.getRelayMode(liveView)) {
											LiveViewAAO.setToolbarShown(liveView, false);
											ScrollView channelScroll = LiveViewAAO.getLayout(liveView).verticalScroll;
											if(channelScroll != null)
												channelScroll.setVisibility(View.VISIBLE);
											liveView.renderer.layoutMode = 2;
											LiveViewAAO.getLayout(liveView).setChannelEnabled(LiveViewAAO.getSelectedIndex(liveView), LiveViewAAO.getToolbarShown(liveView));
									} else {
										LiveViewAAO.getHideButton(liveView).callOnClick();
									}
								} else if(LiveViewAAO.getLayout(liveView).layoutMode == 4) {
									if(LiveViewAAO.getMultiChannel(liveView) && !LiveViewAAO.getRelayMode(liveView))
										LiveViewAAO.getLayoutListener(liveView).showGroup(12);
								} else if(LiveViewAAO.getLayout(liveView).layoutMode == 1) {
									LiveViewAAO.getLayoutListener(liveView).showGroup(4);
								}
							} else {
								if(LiveViewAAO.getToolbarShown(liveView)) {
									LiveViewAAO.getHideButton(liveView).callOnClick();
								}
							}
							
						}
						// The pinch is finished: count and mode return to 0 and the time is
						// stamped for the 300 ms and 100 ms tap guards.
						tapCount--;
						LiveViewAAO.setLastTouchTime(liveView, new Date().getTime());
						touchMode = 0;
						consumed = true;
					}
					break;
				case MotionEvent.ACTION_MOVE: // on move of the finger
					if (touchMode == 2) {
						if(tapCount == 2) {
							// spacingTo follows the fingers only while both are down; once one
							// lifts, the last value is what gets judged.
							spacingTo = distanceOf(event);
						}
						consumed = true;
					}
					break;
				}
			}
		}
		
		return consumed;
	}

}
