/*
 * Client proxy for BitmapDescriptorFactoryDelegate. fromHue writes the hue after the descriptor
 * token, sends transaction 5, and reads a strong binder from the reply.
 */
package maps.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class BitmapDescriptorFactoryProxy extends BinderProxy implements BitmapDescriptorFactoryDelegate {
    public BitmapDescriptorFactoryProxy(IBinder ibinder) {
        super(ibinder, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }

    public final IObjectWrapper fromHue(float hue)
            throws RemoteException
    {
        Parcel parcel = newRequest();
        parcel.writeFloat(hue);
        // transactForParcel has already recycled the request, so the variable now refers to the
        // reply, which is recycled here after reading.
        parcel = transactForParcel(5, parcel);
        IObjectWrapper objectwrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return objectwrapper;
    }
}
