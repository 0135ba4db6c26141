/*
 * Client-side Binder proxy for the IDynamiteLoader interface. Each method gets a parcel from
 * obtainData and writes its arguments into it in a fixed order. It sends the parcel with its own
 * transaction code through transact. It then reads the reply's strong binder as an ObjectWrapper
 * and recycles the reply.
 */
package app.dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseProxy;
import ipc.ParcelCodec;

import remote.ObjectWrapper;

public final class DynamiteLoaderProxy extends BaseProxy {
   public DynamiteLoaderProxy(IBinder binder) {
      super(binder, "com.google.android.gms.dynamite.IDynamiteLoader");
   }

   public final ObjectWrapper createModuleContext(ObjectWrapper context, String moduleId, int minimumVersion) throws RemoteException {
      Parcel data = this.obtainData();
      ParcelCodec.writeInterface(data, context);
      data.writeString(moduleId);
      data.writeInt(minimumVersion);
      // Transaction code 2; the parcel is read back in write order, so the order context, module
      // id, version must not change.
      Parcel reply = this.transact(2, data);
      ObjectWrapper wrapper = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
      // The binder is read before the reply is recycled, since a recycled parcel must not be read.
      reply.recycle();
      return wrapper;
   }

   public final ObjectWrapper loadModuleOrUpdate(ObjectWrapper context, String moduleId, int minimumVersion) throws RemoteException {
      Parcel data = this.obtainData();
      ParcelCodec.writeInterface(data, context);
      data.writeString(moduleId);
      data.writeInt(minimumVersion);
      // Code 4 sends the same arguments in the same order as code 2.
      Parcel reply = this.transact(4, data);
      ObjectWrapper wrapper = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
      reply.recycle();
      return wrapper;
   }

   public final ObjectWrapper loadModuleWithVersion(ObjectWrapper context, String moduleId, boolean flag, long versionUniqueId) throws RemoteException {
      Parcel data = this.obtainData();
      ParcelCodec.writeInterface(data, context);
      data.writeString(moduleId);
      // The boolean travels as an int, 1 or 0, followed by a 64-bit version id, under code 7.
      data.writeInt(flag?1:0);
      data.writeLong(versionUniqueId);
      Parcel reply = this.transact(7, data);
      ObjectWrapper wrapper = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
      reply.recycle();
      return wrapper;
   }

   public final ObjectWrapper createModuleWithCreator(ObjectWrapper context, String moduleId, int version, ObjectWrapper creator) throws RemoteException {
      Parcel data = this.obtainData();
      ParcelCodec.writeInterface(data, context);
      data.writeString(moduleId);
      data.writeInt(version);
      // The creator wrapper is written last, after the version, under code 8.
      ParcelCodec.writeInterface(data, creator);
      Parcel reply = this.transact(8, data);
      ObjectWrapper wrapper = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
      reply.recycle();
      return wrapper;
   }
}
