/*
 * Caller-side ObjectWrapper for a binder that is not local; it only returns that binder.
 */
package unnamed;

import android.os.IBinder;

final class ObjectWrapperProxy implements ObjectWrapper {

    private IBinder remote;

    ObjectWrapperProxy(IBinder remote) {
        this.remote = remote;
    }

    public final IBinder asBinder() {
        return this.remote;
    }
}
