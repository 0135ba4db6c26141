/*
 * A thin OrmLite open helper that passes name, cursor factory and version straight to the base
 * class and only logs the create and upgrade callbacks, so it builds no tables and migrates no
 * data itself.
 */
package com.belbeza.lucid.mobile.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import logging.Logger;

public class AssetsDatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String LOG_TAG = "AssetsDatabaseHelper";

	public AssetsDatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		Logger.info("onCreate...");
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int from, int to) {
		Logger.info("onUpgrade, from %d to %d", from, to);
	}
}
