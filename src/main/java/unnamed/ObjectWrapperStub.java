/*
 * Binder base for ObjectWrapper objects, registered under the IObjectWrapper descriptor.
 * asInterface turns any IBinder into an ObjectWrapper: null stays null, a local implementation is
 * returned as it is, and anything else is wrapped in an ObjectWrapperProxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ObjectWrapperStub  extends Binder implements ObjectWrapper {

    public ObjectWrapperStub() {
        attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
    }

    public static ObjectWrapper asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }

        IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
        // A local interface of another type also falls through to the proxy.
        if (iInterface != null && (iInterface instanceof ObjectWrapper)) {
            return (ObjectWrapper) iInterface;
        }

        return new ObjectWrapperProxy(iBinder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int bits, Parcel read, Parcel write, int flags) throws RemoteException {
        switch (bits) {
            // For this transaction code the reply carries the descriptor string and the call
            // reports it as handled.
            case 1598968902:
                write.writeString("com.google.android.gms.dynamic.IObjectWrapper");
                return true;

            default:
                // All other codes get Binder's default handling.
                return super.onTransact(bits, read, write, flags);
        }
    }
}
