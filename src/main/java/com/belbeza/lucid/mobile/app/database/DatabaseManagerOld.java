/*
 * Holds one process-wide, reference-counted DatabaseHelper. getHelper counts a user and
 * releaseHelper uncounts one, closing and clearing the helper once the count reaches zero or
 * below. Creating a helper clears OrmLite's DAO and object caches and resets the count, so
 * DaoManager does not return DAOs cached for an earlier helper.
 */
package com.belbeza.lucid.mobile.app.database;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.DaoManager;

public class DatabaseManagerOld {

	private static final String LOG_TAG = "DatabaseManagerOld";
	private static volatile DatabaseHelper helper;
	private static boolean closed;
	private static int instances;

	public static synchronized DatabaseHelper getHelper(Context context, String databaseName, int databaseVersion) {
		// The context is checked on every call, so a null context throws even when a helper
		// already exists.
		if (context == null) {
			throw new IllegalArgumentException("context cannot be null!");
		}

		if (helper == null) {
			if (closed) {
				Log.i(DatabaseManagerOld.LOG_TAG, "getHelper, re-opening closed helper...");
			}

			context = context.getApplicationContext();

			try {
				helper = new DatabaseHelper(context, databaseName, databaseVersion);

			} catch (Exception excep) {
				throw new IllegalStateException("exception creating helper: " + excep.getMessage(), excep);
			}

			BaseDaoImpl.clearAllInternalObjectCaches();
			DaoManager.clearDaoCache();
			instances = 0;
		}

		instances++;

		Log.v(DatabaseManagerOld.LOG_TAG, "returning helper, instances: " + instances);

		return helper;
	}

	public static synchronized void releaseHelper() {
		instances--;

		Log.v(DatabaseManagerOld.LOG_TAG, "releasing helper, instances: " + instances);

		if (instances > 0) {
			return;
		}

		if (helper != null) {
			Log.v(DatabaseManagerOld.LOG_TAG, "releaseHelper, closing helper...");
			helper.close();
			helper = null;
			closed = true;
		}

		if (instances < 0) {
            Log.w(DatabaseManagerOld.LOG_TAG, "releaseHelper, releases exceeds instances: " + instances);
		}
	}
}
