/*
 * Gives the app one shared ORMLite helper for the reports.sqlite database and tries to put a
 * database file in place before the helper is handed out. The constructor probes the database path
 * by opening it read-write. When that fails, it passes the bundled asset reports/reports.sqlite
 * and an output stream on that path to IoUtils.copyBytes. getInstance creates the helper once per
 * process, and getReportDao hands out a cached DAO for Report rows. The create and upgrade
 * callbacks only log, so no schema work happens in this class.
 */
package com.belbeza.mobile.ricedoctor.reports.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.belbeza.mobile.ricedoctor.reports.dao.ReportDao;
import com.belbeza.mobile.ricedoctor.reports.model.Report;

import app.text.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

import logging.Logger;

public class ReportDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Holds the helper built by getInstance; null until the first call.
     */
    public static ReportDatabaseHelper instance;

    /**
     * Filled on the first getReportDao call and reused after that.
     */
    public ReportDao reportDao;

    public ReportDatabaseHelper(Context context) {
        // Version 1 goes to SQLiteOpenHelper, so onUpgrade runs only when a later version number
        // is passed here for a file stored at a lower one.
        super(context, "reports.sqlite", null, 1);
        SQLiteDatabase db = null;
        boolean exists;
        try {
            String dbPath = context.getDatabasePath("reports.sqlite").getPath();
            Logger.info("checkExists, dbPath: %s", dbPath);
            try {
                // Opening read-write is the existence probe: a missing or unopenable file throws
                // SQLiteException and leaves db null.
                db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
            } catch (SQLiteException e) {
                // do nothing, just want to know if it exists
            }
        } finally {
            // Decided in finally, so the probe handle is closed before anything writes to the same
            // path.
            exists = (db != null);
            if (db != null) {
                db.close();
            }
        }

        // The copy runs inside the constructor, so it has finished or failed before getInstance
        // returns the helper to any caller.
        if (!exists) {
            InputStream stream = null;
            FileOutputStream output = null;
            try {
                // Open the bundled db as the input stream
                String assetDbPath = "reports/reports.sqlite";
                Logger.info("copyDatabaseFromAssets, assetDbPath: %s", assetDbPath);
                stream = context.getAssets().open(assetDbPath);
                String dbPath = context.getDatabasePath("reports.sqlite").getPath();
                Logger.info("copyDatabaseFromAssets, dbPath: %s", dbPath);
                File dbFile = new File(dbPath); // create directories if they don't exist
                // The databases directory may not exist yet. Without it, FileOutputStream throws
                // FileNotFoundException, which is caught below as an IOException.
                if (!dbFile.getParentFile().exists()) dbFile.getParentFile().mkdirs();
                output = new FileOutputStream(dbFile);
                IoUtils.copyBytes(stream, output);
                Logger.info("copyDatabaseFromAssets, done...");
            } catch (IOException e) {
                // Failures are logged, not rethrown, so the constructor still returns a helper
                // even when nothing was copied.
                Logger.error(e, "exception copying database: %s", e.getMessage());
            } finally { // close the streams
                // Each stream is closed in its own try, so a failure closing the input still lets
                // the output be closed.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        // do nothing
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        // do nothing
                    }
                }
            }
        }
    }

    /**
     * synchronized, so concurrent first calls build only one helper and run the probe-and-copy
     * only once.
     */
    public static synchronized ReportDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is stored instead of the caller's, so the long-lived
            // singleton holds no reference to an Activity or other short-lived context.
            instance = new ReportDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Only logs; no tables are created here.
        Logger.info("onCreate...");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Only logs; nothing is migrated between versions.
        Logger.info("onUpgrade, oldVersion: %d, newVersion: %d", oldVersion, newVersion);
    }

    public ReportDao getReportDao() throws SQLException {
        if (reportDao == null) {
            // ORMLite builds the DAO class named in Report's @DatabaseTable annotation; later
            // calls return this cached object.
            reportDao = getDao(Report.class);
        }
        return reportDao;
    }

}
