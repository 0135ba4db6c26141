/*
 * Static storage helpers built on the application context: string and boolean reads and writes on
 * the private "report_prefs" SharedPreferences, and the lookup-or-create of a report's cache
 * folder under the app's cache directory in a "reports" subfolder.
 */
package app.report.contact;

import android.content.Context;
import android.content.SharedPreferences;

import app.di.LucidApplication;
import app.camera.CaptureStates;
import com.belbeza.mobile.ricedoctor.reports.model.Report;
import app.text.StringUtils;

import java.io.File;

/**
 * Utility report related storage methods.
 */
public class ReportStorage {
    public static Context getAppContext() {
        return LucidApplication.getInstance().getApplicationContext();
    }

    /**
     * Values are stored as text and parsed only when StringUtils.isBoolean accepts them; any other
     * stored value, or an absent key, gives def.
     */
    public static boolean getBooleanPref(String key, boolean def) {
        String boolText = getStringPref(key, "");
        if (StringUtils.isBoolean(boolText)) {
            return Boolean.valueOf(boolText);
        }
        return def;
    }

    public static String getStringPref(String key, String def) {
        return getAppContext()
                .getSharedPreferences("report_prefs", Context.MODE_PRIVATE)
                .getString(key, def);
    }

    public static void putStringPref(String key, String value) {
        SharedPreferences preferences = getAppContext()
                .getSharedPreferences("report_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns only after the value is stored, unlike apply.
        editor.commit();
    }

    /**
     * Method to fetch the cache folder of a report, creating it if needed.
     *
     * @return the cache folder for the input Report instance
     */
    public static File createReportCacheDir(Report report) {
        // The internal cache directory holds these folders, and the system may clear it when
        // storage runs low.
        Context context = getAppContext();

        // root reports folder
        File cacheRoot = context.getCacheDir();
        String rootFolderName = "reports";
        File reportsFolder = new File(cacheRoot, rootFolderName);
        if (!reportsFolder.exists()) {
            reportsFolder.mkdirs();
        }

        // each report is assigned its own folder
        long createDate = report.getCreated().getTime();
        File reportFolder = new File(
                reportsFolder, CaptureStates.concatWithLong("report_", createDate));
        if (!reportFolder.exists()) {
            reportFolder.mkdirs();
        }

        return reportFolder;
    }
}
