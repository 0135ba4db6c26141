/*
 * Shares one reference-counted DatabaseHelper across callers. getHelper counts a user and
 * releaseHelper uncounts one. At zero or below, the helper is closed and dropped. The next
 * getHelper builds a new one and clears OrmLite's DAO and object caches. Until released, the same
 * helper is returned for any name and version.
 */
package com.belbeza.lucid.mobile.app.database;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.DaoManager;

public class DatabaseHelperManager {

	private static final String LOG_TAG = "DatabaseHelperManager";
	private static volatile DatabaseHelper helper;
	private static boolean closed;
	private static int instances;

	public static synchronized DatabaseHelper getHelper(Context context, String databaseName, int databaseVersion) {
		if (helper == null) {
			if (closed) {
				Log.v(DatabaseHelperManager.LOG_TAG, "getHelper, reopening closed helper");
			}

			if (context == null) {
				throw new IllegalArgumentException("null context!");
			}

			try {
				helper = new DatabaseHelper(context.getApplicationContext(), databaseName, databaseVersion);

			} catch (Exception excep) {
				throw new IllegalStateException("unable to create helper: " + excep.getMessage(), excep);
			}

			BaseDaoImpl.clearAllInternalObjectCaches();
			DaoManager.clearDaoCache();
			instances = 0;
		}

		// Two gets then two releases take instances through 1, 2, 1, 0, and only the last release
		// closes the helper. An extra release leaves -1, which the next creation resets to 0
		// before counting 1.
		instances++;

		Log.v(DatabaseHelperManager.LOG_TAG, "getHelper, instances: " + instances);

		return helper;
	}

	public static synchronized void releaseHelper() {
		instances--;

		Log.v(DatabaseHelperManager.LOG_TAG, "releaseHelper, instances: " + instances);

		if (instances > 0) {
			return;
		}

		if (helper != null) {
			Log.v(DatabaseHelperManager.LOG_TAG, "releaseHelper, closing helper");
			helper.close();
			helper = null;
			closed = true;
		}

		if (instances < 0) {
			Log.w(DatabaseHelperManager.LOG_TAG, "releaseHelper, releases exceeds instances: " + instances);
		}
	}
}
