/*
 * Shows the app's SHOW_USERNAME_PASSWORD_ERROR string resource as a long toast. The resource id is
 * looked up by name at run time, and any failure, such as a missing resource, is only logged.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

final class AuthErrorToastTask implements Runnable {
	private Context context = null;

	AuthErrorToastTask(RoomPacketListener client, Context context){
		this.context = context;
	}

	public final void run() {
		try {
			Toast toast = Toast.makeText(
				context,
				this.context
					.getString(this.context.getResources().getIdentifier(
						"SHOW_USERNAME_PASSWORD_ERROR", "string",
						this.context.getPackageName())


				), Toast.LENGTH_LONG
			);
			toast.show();
		}
		catch(Exception e){
			Log.e("chat", "auth: FAILED: toast: e=" + Log.getStackTraceString(e) );
		}
	}
}
