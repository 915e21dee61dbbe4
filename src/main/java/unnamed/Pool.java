package unnamed;

import android.content.Context;

/**
 * Made for the application context of the given context (PoolHolder).
 */
public final class Pool {
    final Context context;

    public Pool(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
