/*
 * Receives RTSP session events for one play request at a playlist index and offset. It forwards
 * ready, error and closed events to the main looper as PlaybackRestartTask, HideViewTask and
 * WrongSourceTask; retry is only logged.
 */
package unnamed;

import a.m.angel.android.RTSPPlaybackAAO;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class RtspCallbackImpl implements SessionEventListener {
		
		final RTSPPlaybackAAO player;
		/**
		 * The index and offset are kept on this object, which each posted task receives.
		 */
		final int index;
		final float offset;
		
		public RtspCallbackImpl(final RTSPPlaybackAAO anActivity, final int anIndex, final float anOffset) {
			this.player = anActivity;
			this.index  = anIndex;
			this.offset = anOffset;
		}
		
		@Override
		public final void onReady() {
			Log.v("zzz_rtspplayer", "onRTSPConnected");
			new Handler(Looper.getMainLooper()).post(new PlaybackRestartTask(RtspCallbackImpl.this));
		}
		
		@Override
		public final void onError() {
			Log.v("zzz_rtspplayer", "onRTSPConnectError");
			new Handler(Looper.getMainLooper()).post(new HideViewTask(RtspCallbackImpl.this));
		}
		
		@Override
		public final void onClosed() {
			Log.v("zzz_rtspplayer", "onAuthenticationError");
			new Handler(Looper.getMainLooper()).post(new WrongSourceTask(RtspCallbackImpl.this));
		}
		
		@Override
		public final void onRetry() {
			Log.v("zzz_rtspplayer", "onFormatNotSupportError");
		}
		
	}
