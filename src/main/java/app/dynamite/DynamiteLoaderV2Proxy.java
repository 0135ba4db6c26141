/*
 * Client-side Binder proxy for IDynamiteLoaderV2. Its two calls send the same four arguments
 * (context, module id, minimum version, creator) and differ only in transaction code, 2 or 3. Each
 * call returns the reply's strong binder as an ObjectWrapper.
 */
package app.dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseProxy;
import ipc.ParcelCodec;

import remote.ObjectWrapper;

public final class DynamiteLoaderV2Proxy extends BaseProxy {
   public DynamiteLoaderV2Proxy(IBinder binder) {
      super(binder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
   }

   public final ObjectWrapper createModuleV2(ObjectWrapper context, String moduleId, int minimumVersion, ObjectWrapper creator) throws RemoteException {
      Parcel data = this.obtainData();
      ParcelCodec.writeInterface(data, context);
      data.writeString(moduleId);
      data.writeInt(minimumVersion);
      // Parcel fields are read back in write order, so this sequence must not change.
      ParcelCodec.writeInterface(data, creator);
      Parcel reply = this.transact(2, data);
      ObjectWrapper wrapper = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
      reply.recycle();
      return wrapper;
   }

   public final ObjectWrapper createModuleWithFallback(ObjectWrapper context, String moduleId, int minimumVersion, ObjectWrapper creator) throws RemoteException {
      Parcel data = this.obtainData();
      ParcelCodec.writeInterface(data, context);
      data.writeString(moduleId);
      data.writeInt(minimumVersion);
      ParcelCodec.writeInterface(data, creator);
      Parcel reply = this.transact(3, data);
      // The binder is read before recycling, since a recycled parcel must not be read.
      ObjectWrapper wrapper = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
      reply.recycle();
      return wrapper;
   }
}
