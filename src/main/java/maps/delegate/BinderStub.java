/*
 * Server side of a Binder interface. The constructor attaches this object under the given
 * descriptor. onTransact checks the caller's interface token and then hands the call to
 * dispatchTransaction, which subclasses are expected to supply.
 */
package maps.delegate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {
    public BinderStub(String s) {
        attachInterface(this, s);
    }

    public final IBinder asBinder() {
        return this;
    }

    public boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel1, int j) {
        throw null;
    }

    public final boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
            throws RemoteException {
        // Codes above 0xffffff are Binder's reserved system transactions, which the base Binder
        // handles first. Regular call codes must carry the descriptor token written by
        // BinderProxy.newRequest.
        if (i > 0xffffff)
            return super.onTransact(i, parcel, parcel1, j) || dispatchTransaction(i, parcel, parcel1, j);
        else
            parcel.enforceInterface(getInterfaceDescriptor());
        return dispatchTransaction(i, parcel, parcel1, j);
    }
}
