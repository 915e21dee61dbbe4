/*
 * Delays a DriveVideoQuery until the query's account has finished refreshing its token, polling
 * once a second, then runs the query on this thread. If the flag is still set after 15 seconds, it
 * logs a timeout and returns without querying, so no handler message is sent.
 */
package unnamed;

import android.util.Log;

final class QueryTimeoutThread extends Thread
{
    private DriveVideoQuery request;

    QueryTimeoutThread(DriveVideoQuery query)
    {
        this.request = query;
    }

    @Override
    public final void run()
    {
        long time = System.currentTimeMillis();
        synchronized (this)
        {
            do
            {
                if(request.account.tokenRefreshing != true)
                {
                    break;
                }
                try
                {
                    Thread.sleep(1000L);
                }
                catch (Exception exception) { }
                if(System.currentTimeMillis() - time > 15000L)
                {
                    Log.e("amtk_cloudutil", "get_acs: TMOUT!");
                    return;
                }
            } while(true);
        }
        request.query();
    }
}
