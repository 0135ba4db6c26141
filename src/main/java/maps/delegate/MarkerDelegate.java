/*
 * Binder interface for a remote map marker: read its position and z-index, hide its info window,
 * remove it, and compare it with another marker delegate.
 */
package maps.delegate;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/** Remote delegate of a map marker. */
public interface MarkerDelegate extends IInterface
{

    public abstract LatLng getPosition() throws RemoteException;

    public abstract void hideInfoWindow() throws RemoteException;

    public abstract boolean isSameMarker(MarkerDelegate markerdelegate) throws RemoteException;

    public abstract void remove() throws RemoteException;

    public abstract int getZIndex() throws RemoteException;
}
