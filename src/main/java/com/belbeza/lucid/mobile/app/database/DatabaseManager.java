/*
 * Keeps one DatabaseHelper per database name in a static map, without reference counting.
 * getHelper reuses the mapped helper while it reports open, and otherwise builds and stores a new
 * one. closeHelper closes an open helper and removes it from the map. Both methods are
 * synchronized on the class, so the map is only touched under that lock.
 */
package com.belbeza.lucid.mobile.app.database;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DatabaseManager {

	private static final String LOG_TAG = "DatabaseManager";

	private static Map<String, DatabaseHelper> helpers = new HashMap<>();

	public static synchronized void closeHelper(String databaseName) {
		DatabaseHelper helper = helpers.get(databaseName);

		if ((helper != null) && helper.isOpen()) {
			Log.v(DatabaseManager.LOG_TAG, "creating or re-opening closed helper: " + databaseName);

			try {
				helper.close();
			} catch (Exception excep) {
				throw new IllegalStateException("exception closing helper: " + excep.getMessage(), excep);
			}

			helpers.remove(databaseName);
		}
	}

	public static synchronized DatabaseHelper getHelper(Context context, String databaseName, int databaseVersion) {
		if (context == null) {
			throw new IllegalArgumentException("context cannot be null!");
		}

		DatabaseHelper helper = helpers.get(databaseName);

		// A helper closed elsewhere stays mapped but fails isOpen, so it is replaced here rather
		// than returned.
		if ((helper == null) || !helper.isOpen()) {
			Log.v(DatabaseManager.LOG_TAG, "creating or re-opening closed helper: " + databaseName);

			context = context.getApplicationContext();

			try {
				helper = new DatabaseHelper(context, databaseName, databaseVersion);

			} catch (Exception excep) {
				throw new IllegalStateException("exception creating helper: " + excep.getMessage(), excep);
			}

			helpers.put(databaseName, helper);
		}

		return helper;
	}
}
