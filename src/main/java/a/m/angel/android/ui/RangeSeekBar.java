package a.m.angel.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import unnamed.RangeChangeListener;

/**
 * A seek bar with two thumbs that selects a range [start, end] of whole numbers between a lowest
 * and a highest value (for example minutes of a day, 0 to 1439). Values are handed out as Long.
 * The listener hears of a change when a thumb is let go, or on every move when
 * notifyWhileDragging is set.
 */
public class RangeSeekBar extends View {
	private static final int NO_THUMB = 0;
	private static final int START_THUMB = 1;
	private static final int END_THUMB = 2;

	private final long lowest;
	private final long highest;
	private long start;
	private long end;
	private int pressedThumb = NO_THUMB;
	private boolean notifyWhileDragging = false;
	private RangeChangeListener listener = null;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float thumbRadius;
	private final float lineHeight;
	private final RectF lineRect = new RectF();

	public RangeSeekBar(Long lowest, Long highest, Context context) {
		super(context);
		this.lowest = lowest.longValue();
		this.highest = highest.longValue();
		this.start = this.lowest;
		this.end = this.highest;
		float density = context.getResources().getDisplayMetrics().density;
		this.thumbRadius = 12 * density;
		this.lineHeight = 4 * density;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setOnRangeSeekBarChangeListener(RangeChangeListener listener) {
		this.listener = listener;
	}

	public void setNotifyWhileDragging(boolean flag) {
		this.notifyWhileDragging = flag;
	}

	public Object getStart() {
		return Long.valueOf(this.start);
	}

	public Object getEnd() {
		return Long.valueOf(this.end);
	}

	/** Sets the selected start (a Number), kept within the bar and not past the end. */
	public void setStart(Object value) {
		this.start = clamp(((Number) value).longValue(), this.lowest, this.end);
		invalidate();
	}

	/** Sets the selected end (a Number), kept within the bar and not before the start. */
	public void setEnd(Object value) {
		this.end = clamp(((Number) value).longValue(), this.start, this.highest);
		invalidate();
	}

	private static long clamp(long value, long min, long max) {
		return Math.max(min, Math.min(max, value));
	}

	private float valueToX(long value) {
		float left = getPaddingLeft() + this.thumbRadius;
		float width = getWidth() - getPaddingRight() - this.thumbRadius - left;
		if (this.highest == this.lowest) {
			return left;
		}
		return left + width * (value - this.lowest) / (float) (this.highest - this.lowest);
	}

	private long xToValue(float x) {
		float left = getPaddingLeft() + this.thumbRadius;
		float width = getWidth() - getPaddingRight() - this.thumbRadius - left;
		if (width <= 0) {
			return this.lowest;
		}
		float ratio = Math.max(0f, Math.min(1f, (x - left) / width));
		return this.lowest + Math.round(ratio * (this.highest - this.lowest));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 200;
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}
		int height = (int) (this.thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cy = getHeight() / 2f;
		float left = getPaddingLeft() + this.thumbRadius;
		float right = getWidth() - getPaddingRight() - this.thumbRadius;

		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setColor(Color.GRAY);
		this.lineRect.set(left, cy - this.lineHeight / 2, right, cy + this.lineHeight / 2);
		canvas.drawRect(this.lineRect, this.paint);

		float startX = valueToX(this.start);
		float endX = valueToX(this.end);
		this.paint.setColor(Color.rgb(51, 181, 229));
		this.lineRect.set(startX, cy - this.lineHeight / 2, endX, cy + this.lineHeight / 2);
		canvas.drawRect(this.lineRect, this.paint);

		drawThumb(canvas, startX, cy, this.pressedThumb == START_THUMB);
		drawThumb(canvas, endX, cy, this.pressedThumb == END_THUMB);
	}

	private void drawThumb(Canvas canvas, float x, float cy, boolean pressed) {
		this.paint.setColor(pressed ? Color.rgb(0, 153, 204) : Color.WHITE);
		canvas.drawCircle(x, cy, this.thumbRadius, this.paint);
		this.paint.setColor(Color.rgb(51, 181, 229));
		canvas.drawCircle(x, cy, this.thumbRadius / 3, this.paint);
	}

	private void notifyListener() {
		if (this.listener != null) {
			this.listener.onRangeChanged(this, getStart(), getEnd());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			float toStart = Math.abs(x - valueToX(this.start));
			float toEnd = Math.abs(x - valueToX(this.end));
			if (Math.min(toStart, toEnd) > this.thumbRadius * 2) {
				this.pressedThumb = NO_THUMB;
				return super.onTouchEvent(event);
			}
			// When both thumbs sit together, a touch right of them takes the end thumb.
			if (toStart < toEnd || (toStart == toEnd && x < valueToX(this.start))) {
				this.pressedThumb = START_THUMB;
			} else {
				this.pressedThumb = END_THUMB;
			}
			setPressed(true);
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			moveThumb(x);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (this.pressedThumb != NO_THUMB) {
				moveThumb(x);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (this.pressedThumb != NO_THUMB) {
				moveThumb(x);
				this.pressedThumb = NO_THUMB;
				setPressed(false);
				invalidate();
				notifyListener();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	private void moveThumb(float x) {
		long value = xToValue(x);
		if (this.pressedThumb == START_THUMB) {
			this.start = clamp(value, this.lowest, this.end);
		} else if (this.pressedThumb == END_THUMB) {
			this.end = clamp(value, this.start, this.highest);
		}
		invalidate();
		if (this.notifyWhileDragging) {
			notifyListener();
		}
	}
}
