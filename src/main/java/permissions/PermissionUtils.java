package permissions;

/**
 * Permission result helpers.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /** True when there are results and every one is granted. */
    public static boolean allGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            // An empty result means the request was interrupted, which counts as not granted.
            return false;
        }
        for (int result : grantResults) {
            // 0 is PackageManager.PERMISSION_GRANTED; a single denial fails the whole check.
            if (result != 0) {
                return false;
            }
        }
        return true;
    }
}
