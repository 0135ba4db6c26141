package app.expansion;

import android.content.Context;
import android.util.Log;

import com.belbeza.mobile.ricedoctor_assam.R;

import app.di.AppConfig;
import app.di.LucidApplication;
import p6.ExpansionZipFile;

import java.io.IOException;
import java.io.InputStream;

/**
 * Utilities for working with expansion files.
 */
public class ExpansionUtils {
    static {
        // Touching AppConfig makes sure its static state is set up first
        int defaultViewIndex = AppConfig.defaultViewIndex;
    }

    /**
     * Read once when the class loads, through the application context, so the application must
     * exist before this class is first touched.
     */
    public static String[] expansionPrefixes = LucidApplication.appContext().getResources().getStringArray(R.array.expansion_path_prefixes);

    public static ExpansionZipFile expansionFile;
    public static Object expansionLock = new Object();         // Guards the lazy opening of expansionFile

    /**
     * Get an InputStream on a resource in the expansion zip file.
     *
     * @param path path of the resource
     * @return the stream, or null if the expansion file or the path is not available
     */
    public static InputStream openExpansionStream(String path) throws IOException {
        Log.v("a", "getExpansionInputStream, path: " + path);

        try {
            // When debug_expansion_paths is set, read from the app's assets instead
            if (AppConfig.getBoolResource(R.bool.debug_expansion_paths)) {
                try {
                    // In debug mode the path is resolved under the app's assets, e.g.
                    // "images/a.jpg" is opened as "expansion/images/a.jpg".
                    path = "expansion/".concat(path);
                    return LucidApplication.appContext().getAssets().open(path);
                } catch (IOException ioe) {
                    throw ioe;
                }
            }

            // Else get from expansion file...
            synchronized (expansionLock) {
                // The file is opened at most once while opening succeeds; a null result stays
                // null, so the next call tries again.
                if (expansionFile == null) {
                    expansionFile = openExpansionFile(LucidApplication.getInstance().getApplicationContext());
                }
            }
            if (expansionFile == null) {
                Log.w("a", "expansion file not found or not initialised...");
                return null;
            }
            InputStream expansionStream = expansionFile.getInputStream(path);
            // A null stream means the path is not in the file; it is logged and returned as null,
            // not thrown.
            if (expansionStream == null) {
                Log.e("a", "path not found in expansion file: " + path);
            }
            return expansionStream;
        } catch (IOException e) {
            Log.e("a", "exception: " + e.getMessage(), e);
            // Passes the original IOException on to the caller.
            throw sneakyThrow(e);
        }
    }

    /**
     * Tells whether the path starts with one of the expansion path prefixes.
     *
     * @param path asset path
     * @return true if the asset is served from the expansion file
     */
    public static boolean isAssetInExpansionFile(String path) {
        Log.v("a", "isAssetInExpansionFile, path: " + path);
        // A null prefix list makes every path report false; the match is a case-sensitive prefix
        // test, and path must be non-null.
        if (expansionPrefixes != null) {
            for (String prefix : expansionPrefixes) {
                if (path.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Open the expansion file containing assets or resources not packaged in the apk.
     * I/O errors are logged and rethrown.
     */
    public static ExpansionZipFile openExpansionFile(Context context) {
        try {
            int mainVersion = -1;
            int patchVersion = -1;
            Log.d("a", "openExpansionFile, mainVersion: " + mainVersion + ", patchVersion: " + patchVersion);
            return androidx.databinding.a_2.u(context, mainVersion, patchVersion);
        } catch (Exception e) {
            // Only IOExceptions are logged, but every exception is rethrown unchanged.
            if (e instanceof IOException) {
                Log.e("a", "Exception opening expansionFile: " + e.getMessage(), e);
            }
            throw e;
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown as is; the return type only
        // allows "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
