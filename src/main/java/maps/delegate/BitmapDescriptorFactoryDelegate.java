/*
 * Binder interface for a remote factory whose single call, fromHue, returns its result as an
 * IObjectWrapper.
 */
package maps.delegate;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/** Remote delegate that creates bitmap descriptors. */
public  interface BitmapDescriptorFactoryDelegate extends IInterface {
    public abstract IObjectWrapper fromHue(float hue) throws RemoteException;
}
