/*
 * Client proxy for MarkerDelegate. Each method starts with newRequest, sends a fixed transaction
 * code through BinderProxy, and reads a result from the reply if there is one. Methods with
 * results recycle the reply themselves. The codes must match what the remote stub dispatches.
 */
package maps.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public final class MarkerDelegateProxy extends BinderProxy implements MarkerDelegate
{
    public MarkerDelegateProxy(IBinder ibinder) {
        super(ibinder, "com.google.android.gms.maps.model.internal.IMarkerDelegate");
    }

    public final int getZIndex() throws RemoteException {
        // Sends only the descriptor token, then reads the single int reply before recycling it.
        Parcel parcel = transactForParcel(17, newRequest());
        int i;

        i = parcel.readInt();
        parcel.recycle();

        return i;
    }

    public final void hideInfoWindow() throws RemoteException {
        transactVoid(11, newRequest());
    }

    public final boolean isSameMarker(MarkerDelegate markerdelegate)
            throws RemoteException {
        Parcel parcel = newRequest();
        ParcelHelper.writeValue(parcel, markerdelegate);

        // The other marker delegate, written by ParcelHelper.writeValue, travels as the request
        // payload for code 16.
        parcel = transactForParcel(16, parcel);
        boolean flag;

        // The boolean comes back as an int: any nonzero value means the markers match.
        flag = parcel.readInt() != 0;
        parcel.recycle();

        return flag;
    }

    public final void remove() throws RemoteException {
        transactVoid(1, newRequest());
    }

    public final LatLng getPosition() throws RemoteException {
        Parcel parcel = transactForParcel(4, newRequest());
        // The position is read through ParcelHelper.readTyped with LatLng.CREATOR, before the
        // reply is recycled.
        LatLng latlng = ParcelHelper.readTyped(parcel, com.google.android.gms.maps.model.LatLng.CREATOR);

        parcel.recycle();

        return latlng;
    }
}
