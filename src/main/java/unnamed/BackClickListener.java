/*
 * Gives press feedback on the event timeline's back button. It dims the button to half opacity and
 * schedules a main-thread restore after 100 ms, then performs the activity's back navigation
 * straight away.
 */
package unnamed;

import a.m.angel.android.EventTimeLineAAO;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class BackClickListener implements android.view.View.OnClickListener{
	
	private EventTimeLineAAO activity = null;
	
	public BackClickListener(EventTimeLineAAO eventTimeLine){
		activity = eventTimeLine;
	}

	@Override
	public final void onClick(View arg0) {
		// Dim the button briefly as press feedback
		EventTimeLineAAO.getBackButton(EventTimeLineAAO.getInstance()).setAlpha(0.5f);
		Handler handler = new Handler(Looper.getMainLooper());
		// The restore runs 100 ms later; onBackPressed below does not wait for it.
		handler.postDelayed(new BackDelayRunnable(this), 100L);
		
		activity.onBackPressed();
	}
}
