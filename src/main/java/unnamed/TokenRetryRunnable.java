/*
 * Decides what happens after a failed token request, running on the main thread. While the owner's
 * attempt count is below 6, it logs, increments the count and calls runSaveTask, so counts 0
 * through 5 allow six retries. At 6 it shows TEXT_NET_FAILURE_PLS_TRY_AGAIN as a long toast
 * instead.
 */
package unnamed;

import a.m.angel.android.ConfigCloudAAO;

import android.util.Log;
import android.widget.Toast;

final class TokenRetryRunnable implements Runnable
{
    private TokenRequestRunnable owner;

    TokenRetryRunnable(TokenRequestRunnable trr)
    {
        this.owner = trr;
    }

    @Override
    public final void run()
    {
        if (ConfigCloudAAO.getAttempts(this.owner.owner) < 6)
        {
            Log.v("jim_cgi", "getRefreshToken retry " +
                    ConfigCloudAAO.getAttempts(owner.owner) + " times");
            ConfigCloudAAO.incrementAttempts(owner.owner);
            ConfigCloudAAO.runSaveTask(owner.owner);
        }
        else
        {
            Toast.makeText(this.owner.owner, this.owner.owner.getString
                    (this.owner.owner.getResources().getIdentifier
                            ("TEXT_NET_FAILURE_PLS_TRY_AGAIN", "string", owner.owner.getPackageName())), 1).show();
        }
    }
}
