/*
 * Client side of a Binder call. newRequest starts a Parcel tagged with the interface descriptor.
 * transactForParcel and transactVoid send it synchronously and surface any exception the remote
 * side wrote back. Both always recycle the request, so callers must not touch it afterwards.
 */
package maps.delegate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public BinderProxy(IBinder binder, String s) {
        this.binder = binder;
        descriptor = s;
    }

    public final IBinder asBinder() {
        return binder;
    }

    /**
     * Flag 0 makes this a blocking call. On success the reply is returned still open, so the
     * caller must read it and then recycle it. A RuntimeException, including one rethrown by
     * readException, recycles the reply before propagating.
     */
    public final Parcel transactForParcel(int code, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, parcel, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException runtimeexception) {
            reply.recycle();
            throw runtimeexception;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * For calls with no result: the reply is read only for a remote exception, then both parcels
     * are recycled.
     */
    public final void transactVoid(int code, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * The descriptor token written first is what BinderStub.onTransact checks with
     * enforceInterface on the receiving side.
     */
    public final Parcel newRequest() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }
}
