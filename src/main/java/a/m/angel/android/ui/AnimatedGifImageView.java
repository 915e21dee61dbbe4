package a.m.angel.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;

import unnamed.GifScaleType;

/**
 * An ImageView from the add-camera layouts that plays an animated GIF from a raw resource in a
 * loop (the reset hand, the flashing LED, the camera facing the phone).
 */
public class AnimatedGifImageView extends ImageView {
	private Movie movie = null;
	private GifScaleType scaleType = null;
	private long movieStart = 0;

	public AnimatedGifImageView(Context context) {
		super(context);
	}

	public AnimatedGifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedGifImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAnimatedGif(int rawResId, GifScaleType scaleType) {
		this.scaleType = scaleType;
		this.movie = null;
		try {
			InputStream is = getResources().openRawResource(rawResId);
			this.movie = Movie.decodeStream(is);
			is.close();
		} catch (Exception e) {
			Log.e("zzz", "gif: e=" + Log.getStackTraceString(e));
		}
		// Movie frames are drawn in software
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		this.movieStart = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.movie == null || this.movie.width() <= 0 || this.movie.height() <= 0) {
			super.onDraw(canvas);
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (this.movieStart == 0) {
			this.movieStart = now;
		}
		int duration = this.movie.duration();
		if (duration <= 0) {
			duration = 1000;
		}
		this.movie.setTime((int) ((now - this.movieStart) % duration));

		float scaleX = (float) getWidth() / this.movie.width();
		float scaleY = (float) getHeight() / this.movie.height();
		float scale = this.scaleType == GifScaleType.CROP ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
		canvas.save();
		canvas.clipRect(0, 0, getWidth(), getHeight());
		canvas.translate((getWidth() - this.movie.width() * scale) / 2, (getHeight() - this.movie.height() * scale) / 2);
		canvas.scale(scale, scale);
		this.movie.draw(canvas, 0, 0);
		canvas.restore();
		invalidate();
	}
}
