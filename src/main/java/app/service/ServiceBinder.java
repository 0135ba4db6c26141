package app.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class ServiceBinder {

	public static volatile ServiceBinder instance;
	public static final Object lock = new Object();

	/**
	 * Binds to a service, passing the {@link Executor} on API 29 and later;
	 * otherwise the executor is ignored.
	 */
	public static final boolean bindServiceCompat(Context context, Intent intent,
												  ServiceConnection conn, int flags, Executor executor) {
		boolean r = false;

		// The executor overload of bindService exists only from API 29; a null executor also takes
		// the older overload, so the executor is not used there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null) {
			r = context.bindService(intent, flags, executor, conn);
		} else  {
			r = context.bindService(intent, conn, flags);
		}

		return r;
	}

	public ConcurrentHashMap<ServiceConnection, ServiceConnection> connections = new ConcurrentHashMap<ServiceConnection, ServiceConnection>();


	/**
	 * Can be called more than once for the same connection, because an unbound connection is
	 * ignored.
	 */
	public void unbindService(Context c, ServiceConnection con) {
		try {
			c.unbindService(con);
		} catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
			// the connection is not bound (any more); nothing to do
		}
	}
}
