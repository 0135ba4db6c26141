/*
 * Opens a SQLite database that ships prebuilt in the app assets, copying it into the app's private
 * databases directory when it is missing or older than the requested version. getWritableDatabase
 * does this through createOrOpenDatabase, which opens the copied file and falls back to
 * copyDatabaseFromAssets. getReadableDatabase tries that writable path before opening read-only.
 * mDatabase is the one handle shared by both getters and close, and mInitializing makes re-entrant
 * calls during an open throw.
 */
package com.belbeza.lucid.mobile.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import app.text.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import logging.Logger;

public abstract class AssetDatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String ASSETS_DATABASE_PATH = "databases";
	private static final String DATABASE_PATH = "databases";
	private final String mDatabasePath;

	private final Context mContext;
	private final String mName;
	private final SQLiteDatabase.CursorFactory mFactory;
	private SQLiteDatabase mDatabase = null;
	private boolean mInitializing = false;
	private final int mVersion;

	/**
	 * The asset is read from "<dbName>/databases/<dbName>.db" and written to
	 * "<dataDir>/databases/<dbName>.db". For a name "keys" that is keys/databases/keys.db copied
	 * to dataDir/databases/keys.db, replacing any earlier copy.
	 */
	private void copyDatabaseFromAssets(String dbName) throws IOException {
		Logger.info("copyDatabaseFromAssets, dbName: %s", dbName);

		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;

		try {
			inputStream = mContext.getAssets().open(dbName + "/" + ASSETS_DATABASE_PATH + "/" + dbName + ".db");

			String nextFilePath = mDatabasePath + "/" + dbName + ".db";
			File file = new File(nextFilePath);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			fileOutputStream = new FileOutputStream(file);

			IoUtils.copyBytes(inputStream, fileOutputStream);

			Logger.info("copied database: " + dbName);

		} catch (IOException e) {
			// The name is added to the message and the original kept as the cause. The finally
			// block closes both streams either way and ignores errors from closing.
			throw new IOException("error copying database: " + dbName + ", error: " + e.getMessage(), e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException excep) {
				}
			}
		}
	}

	public AssetDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);

		if (version < 1) {
			throw new IllegalArgumentException("version must be >= 1");
		}

		if (name == null) {
			throw new IllegalArgumentException("name cannot be null");
		}

		this.mContext = context;
		this.mName = name;
		this.mFactory = factory;
		this.mVersion = version;

		mDatabasePath = context.getApplicationInfo().dataDir + "/" + DATABASE_PATH;
	}

	/**
	 * With b false, an existing file is opened as is, and a copy happens only when that open
	 * returns null, as on first launch with no file yet. With b true, the asset always overwrites
	 * the file first.
	 */
	private SQLiteDatabase createOrOpenDatabase(String dbName, boolean b) throws IOException {
		SQLiteDatabase db = null;
		if (!b) {
			db = openDatabase(dbName, SQLiteDatabase.OPEN_READWRITE);
			if (db != null) {
				return db;
			}
		}

		copyDatabaseFromAssets(dbName);
		db = openDatabase(dbName, SQLiteDatabase.OPEN_READWRITE);
		return db;
	}

	private SQLiteDatabase openDatabase(String dbName, int openMode) {
		Logger.info("openDatabase, dbName: %s, mode: %d", dbName, openMode);

		SQLiteDatabase db = null;
		try {
			String dbPath = mDatabasePath + "/" + dbName + ".db";
			db = SQLiteDatabase.openDatabase(dbPath, mFactory, openMode);
			Logger.info("opened database: %s", dbName);
		} catch (SQLiteException e) {
			// An open failure is logged and becomes a null return, which createOrOpenDatabase
			// takes as the signal to copy from assets.
			Logger.error(e, "error opening database: %s, error: %s", dbName, e.getMessage());
		}

		return db;
	}

	@Override
	public synchronized void close() {

		if (mInitializing) {
			throw new IllegalStateException("close called during db activity_init!");
		}
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
			mDatabase = null;
		}
		super.close();
	}

	public String getName() {
		return mName;
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {

		if (mDatabase != null && mDatabase.isOpen()) {
			return mDatabase; // The database is already open for business
		}

		if (mInitializing) {
			throw new IllegalStateException("getReadableDatabase called during activity_init!");
		}

		// A read-write handle is preferred. Only a SQLiteException from the writable path leads on
		// to the read-only open below.
		try {
			return getWritableDatabase();
		} catch (SQLiteException excep) {
			Logger.error(excep, "unable to open read-write database, will try read-only..");
		}

		SQLiteDatabase db = null;

		try {
			mInitializing = true;
			db = openDatabase(mName, SQLiteDatabase.OPEN_READONLY);
			// A read-only handle cannot be recopied or have its version set, so its stored version
			// must equal mVersion exactly.
			if (db.getVersion() != mVersion) {
				throw new SQLiteException("unable to upgrade read-only database: " + mName);
			}
			onOpen(db);

			Logger.info("opened read-only database: %s", mName);

		} finally {
			mInitializing = false;
			if (mDatabase != null && mDatabase != db) {
				mDatabase.close();
			}
			mDatabase = db;

		}
		return db;
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {

		if (mDatabase != null && mDatabase.isOpen() && !mDatabase.isReadOnly()) {
			return mDatabase; // The database is already open for business
		}

		if (mInitializing) {
			throw new IllegalStateException("getWritableDatabase called during activity_init!");
		}

		SQLiteDatabase db = null;

		try {
			mInitializing = true;
			db = createOrOpenDatabase(mName, false);

			int version = db.getVersion();
			Logger.info("db.version: %d", version);

			// Example: a copied file reporting version 2 with mVersion 3 is closed, replaced by a
			// fresh copy from assets and stamped with 3. The next open then sees 3 and skips the
			// copy. A version at or above mVersion is used as is.
			if (version < mVersion) {
				Logger.warn("expected db.version: %d, upgrading...", mVersion);

				db.close();
				db = createOrOpenDatabase(mName, true);
				db.setVersion(mVersion);
			}

			onOpen(db);
			Logger.info("opened read-write database: %s", mName);

		} catch (IOException e) {
			Logger.error(e, "exception opening database: %s", e.getMessage());
			if (db != null) {
				db.close();
			}
		} finally {
			mInitializing = false;

			if (mDatabase != null) {
				mDatabase.close();
			}

			mDatabase = db;
		}
		return db;
	}
}
