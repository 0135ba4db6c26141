package app.expansion;

import android.util.Log;

import com.belbeza.mobile.ricedoctor_assam.R;

import app.di.AppConfig;
import app.di.LucidApplication;
import app.text.StringUtils;

/**
 * ResourceUtils
 */
public class ResourceUtils {

    /**
     * Get named string, preferring the key-specific string resource when there is one.
     * @param resourceName
     * @return
     */
    public static String getString2(String resourceName) {
        // Zero means no string of that name; the not_found text is returned instead of throwing.
        int stringId = findStringId(resourceName);
        if (stringId == 0) {
            Log.w("ResourceUtils", "string not found: " + resourceName);
            return getStringById(R.string.not_found);
        }
        return getStringById(stringId);
    }

    public static String getFormattedString(String resourceName, Object... args) {
        // Get key-specific string and return it formatted with the args
        int stringId = findStringId(resourceName);
        if (stringId == 0) {
            Log.w("ResourceUtils", "string not found: " + resourceName);
            return getStringById(R.string.not_found);
        }
        // The args are applied as format arguments and must match the resource's placeholders.
        return getFormattedStringById(stringId, args);
    }

    /**
     * Core method to get string resources dynamically given name, trying the
     * current key's prefix first when key resources are in use.
     *
     * @param resourceName raw string resource name
     * @return id of named string resource, or zero if not present
     */
    public static int findStringId(String resourceName) {
        int resId = 0;
        int prefixId = 0;

        if (AppConfig.getBoolResource(R.bool.use_key_resources)) {
            // Attempt to locate key specific string first
            if (LucidApplication.getInstance().getCurrentKey() != null) {
                // The prefix is read from a string named after the key code, e.g. code "abc" reads
                // "abc_prefix"; if that holds "abc_", then "title" is tried as "abc_title".
                prefixId = ResourceUtils.getResourceId(LucidApplication.getInstance().getCurrentKey().name.concat("_prefix"), "string");
            }
            String prefix = "";
            if (prefixId != 0) {
                prefix = ResourceUtils.getStringById(prefixId);
            }
            // With no key, no prefix resource or an empty prefix, only the plain name is looked
            // up.
            if (StringUtils.isNotEmpty(prefix)) {
                resId = ResourceUtils.getResourceId(prefix.concat(resourceName), "string");
            }
        }

        // A key-specific match wins; otherwise the plain name is used, and zero means neither
        // exists.
        if (resId != 0) {
            return resId;
        }
        // Get default resource
        resId = ResourceUtils.getResourceId(resourceName, "string");
        return resId;
    }

    /* Direct resource access */

    public static boolean getBoolean2(int resId) {
        return LucidApplication.appContext().getResources().getBoolean(resId);
    }

    public static int getDimensionPixelSize2(int resId) {
        return LucidApplication.appContext().getResources().getDimensionPixelSize(resId);
    }

    public static int getInteger2(int resId) {
        return LucidApplication.appContext().getResources().getInteger(resId);
    }

    public static int getResourceId(String id, String type) {
        String packageName = LucidApplication.appContext().getPackageName();
        return LucidApplication.appContext().getResources().getIdentifier(id, type, packageName);
    }

    public static String getStringById(int resId) {
        return LucidApplication.appContext().getString(resId);
    }


    public static String getFormattedStringById(int resId, Object... args) {
        return LucidApplication.appContext().getString(resId, args);
    }

    /* The names callers use for the members above */

    public static String getString(String resourceName) {
        return getString2(resourceName);
    }

    public static String getStringByName(String resourceName) {
        return getString2(resourceName);
    }

    public static String getLocalizedString(String resourceName) {
        return getString2(resourceName);
    }

    public static String getString(int resId) {
        return getStringById(resId);
    }

    public static String formatString(int resId, Object... args) {
        return getFormattedStringById(resId, args);
    }

    public static boolean getBoolean(int resId) {
        return getBoolean2(resId);
    }

    public static boolean getBool(int resId) {
        return getBoolean2(resId);
    }

    public static int getInteger(int resId) {
        return getInteger2(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return getDimensionPixelSize2(resId);
    }

    public static int getDimension(int resId) {
        return getDimensionPixelSize2(resId);
    }

    public static int getDimen(int resId) {
        return getDimensionPixelSize2(resId);
    }
}
