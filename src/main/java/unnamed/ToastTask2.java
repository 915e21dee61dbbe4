/*
 * Shows a toast with the stored context, text and duration when run, so it can be posted and
 * executed later.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class ToastTask2 implements Runnable {
	
	private Context	context;
	private String message;
	private int    duration;
	
	public ToastTask2(Context context, String message, int duration) {
		this.context  = context;
		this.message  = message;
		this.duration = duration;
	}

	@Override
	public final void run() {
		try {
		    // Any exception from creating or showing the toast is logged with its stack trace
		    // instead of propagating.
		    Toast.makeText(context, message, duration).show();
		} 
		catch (Exception e) {
			Log.e("zzz", "toast: show: e=" + Log.getStackTraceString(e));
		}		
	}
}
