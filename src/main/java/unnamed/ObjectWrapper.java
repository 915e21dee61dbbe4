package unnamed;

import android.os.IInterface;

/**
 * The binder interface com.google.android.gms.dynamic.IObjectWrapper (ObjectWrapperStub on the
 * local side, ObjectWrapperProxy on the remote side).
 */
public interface ObjectWrapper extends IInterface {
}
