/*
 * Static accessors for build-time configuration stored in Android resources, read through
 * LucidApplication's context. Every method except defaultViewIndex reads its resource again on
 * each call, without caching. The later methods are alternative names that delegate to the earlier
 * ones. The application instance must exist before this class is first touched.
 */
package app.di;

import com.belbeza.mobile.ricedoctor_assam.R;

public final class AppConfig {

    /**
     * Evaluated once, when the class is initialized. If LucidApplication has no instance yet, the
     * IllegalStateException surfaces as ExceptionInInitializerError, and later uses of the class
     * then fail with NoClassDefFoundError.
     */
    public static final int defaultViewIndex =
            LucidApplication.appContext().getResources().getInteger(R.integer.default_view_index);

    /**
     * Read fresh on each call, so changes to the resource qualifiers at runtime are picked up.
     */
    public static int getTaskProgressDelay() {

        return LucidApplication.appContext().getResources()
                .getInteger(R.integer.task_progress_dialog_delay);
    }

    public static boolean isHistoryEnabled() {

        return getBoolResource(R.bool.enable_history);
    }

    public static boolean isSettingsEnabled() {

        return getBoolResource(R.bool.enable_settings);
    }

    public static boolean isSubsetsEnabled() {

        return getBoolResource(R.bool.enable_subsets);
    }

    public static boolean isEntityNameAsTitle() {

        return getBoolResource(R.bool.entity_name_as_title);
    }

    public static boolean isEntityPager() {

        return getBoolResource(R.bool.entity_pager);
    }

    /**
     * All boolean flags route through here. An unknown id throws Resources.NotFoundException.
     */
    public static boolean getBoolResource(final int resId) {

        return LucidApplication.appContext().getResources().getBoolean(resId);
    }

    /**
     * Shared by the string accessors; like getBoolResource, it throws Resources.NotFoundException
     * for an id that does not exist.
     */
    public static String getStringResource(final int resId) {

        return LucidApplication.appContext().getResources().getString(resId);
    }

    public static boolean hasExpansionFile() {

        return getBoolResource(R.bool.has_expansion_file);
    }

    public static boolean hasIntroPage() {

        return getBoolResource(R.bool.has_intro_page);
    }

    /**
     * Also reached through useMediaPaths.
     */
    public static boolean hasRemoteImages() {

        return getBoolResource(R.bool.has_remote_images);
    }

    public static boolean hasWelcomePage() {

        return getBoolResource(R.bool.has_welcome_page);
    }

    public static boolean isImageGrid() {

        return getBoolResource(R.bool.image_grid);
    }

    public static String getIntroActionName() {

        return getStringResource(R.string.intro_action_name);
    }

    /**
     * Are taxa names italicised
     */
    public static boolean isItalicisedNames() {

        return getBoolResource(R.bool.italicise_names);
    }

    public static String getSearchActionName() {

        return getStringResource(R.string.search_action_name);
    }

    // Theme options

    public static boolean isDarkTheme() {

        return getBoolResource(R.bool.theme_dark);
    }

    public static boolean usesSharedImages() {

        return getBoolResource(R.bool.use_shared_images);
    }

    public static boolean isHwAccelEnabled() {

        return getBoolResource(R.bool.webview_enable_hw_accel);
    }

    public static boolean isJavascriptEnabled() {

        return getBoolResource(R.bool.webview_enable_javascript);
    }

    public static boolean isZoomEnabled() {

        return getBoolResource(R.bool.webview_enable_zoom);
    }

    public static boolean isSystemViewerForExternalUrls() {

        return getBoolResource(R.bool.webview_external_urls_system_viewer);
    }

    // The names some callers use for the members above.

    public static boolean getBoolean(final int resId) {
        return getBoolResource(resId);
    }

    public static String getString(final int resId) {
        return getStringResource(resId);
    }

    public static String getSearchAction() {
        return getSearchActionName();
    }

    public static boolean isEntityTitleEnabled() {
        return isEntityNameAsTitle();
    }

    public static boolean italiciseNames() {
        return isItalicisedNames();
    }

    /**
     * Alias of hasExpansionFile; both read has_expansion_file.
     */
    public static boolean isExpansionEnabled() {
        return hasExpansionFile();
    }

    /**
     * With remote images an image path starts at "images/", so the gallery maps it onto the media
     * directory and the server (LucidUtils.getMediaPath/getMediaUrl).
     */
    public static boolean useMediaPaths() {
        return hasRemoteImages();
    }
}
