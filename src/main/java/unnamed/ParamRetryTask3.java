/*
 * Retry step for the server URL query of an OthersSettingActivity: below 6 retries it logs, bumps
 * the count and sends the query again; at 6 or more it toasts a network failure.
 */
package unnamed;

import a.m.panotube.android.OthersSettingActivity;

import android.util.Log;
import android.widget.Toast;

final class ParamRetryTask3
	implements Runnable
{

	ParamRetryTask3(ServerUrlQueryTask serverurlquerytask)
	{
		owner = serverurlquerytask;
	}

	public final void run()
	{
		// With a count starting at 0, six retries run (counts 0 to 5); the count is never reset
		// here.
		if(OthersSettingActivity.getRetryCount(owner.activity) < 6)
		{
			Log.v("jim_cgi", (new StringBuilder("getParam retry ")).append(OthersSettingActivity.getRetryCount(owner.activity)).append(" times").toString());
			OthersSettingActivity.incrementRetryCount(owner.activity);
			OthersSettingActivity.requestServerUrlQuery(owner.activity);
			return;
		} else
		{
			Toast.makeText(owner.activity, owner.activity.getString(owner.activity.getResources().getIdentifier("TEXT_NET_FAILURE_PLS_TRY_AGAIN", "string", owner.activity.getPackageName())), 1).show();
			return;
		}
	}

	private ServerUrlQueryTask owner;
}
