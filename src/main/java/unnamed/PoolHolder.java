/*
 * Creates and holds one Pool built from the given Context.
 */
package unnamed;

import android.content.Context;

public final class PoolHolder {
    public final Pool pool;

    public PoolHolder(Context context) {
        this.pool = new Pool(context);
    }
}
