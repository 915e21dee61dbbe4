package a.m.angel.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import unnamed.ScrollSettleTask;
import unnamed.ScrollStopCallback;

/**
 * Horizontal scroll view that tells its listener when a scroll has settled: after a touch ends,
 * the position is checked every stopDelay ms until it stops changing (ScrollSettleTask).
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	public int lastScrollX = 0;
	public int stopDelay = 100;
	public Runnable stopRunnable = new ScrollSettleTask(this);
	private ScrollStopCallback scrollStopListener = null;

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollStoppedListener(ScrollStopCallback listener) {
		this.scrollStopListener = listener;
	}

	public static int getLastScrollX(MyHorizontalScrollView view) {
		return view.lastScrollX;
	}

	public static int setLastScrollX(MyHorizontalScrollView view, int x) {
		view.lastScrollX = x;
		return x;
	}

	public static ScrollStopCallback getScrollStopListener(MyHorizontalScrollView view) {
		return view.scrollStopListener;
	}

	public static Runnable getScrollCheckTask(MyHorizontalScrollView view) {
		return view.stopRunnable;
	}

	public static int getCheckDelay(MyHorizontalScrollView view) {
		return view.stopDelay;
	}
}
