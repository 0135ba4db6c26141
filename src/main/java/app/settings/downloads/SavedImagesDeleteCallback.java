/*
 * Responds to a cache-size result by asking the user to confirm deleting saved images, or by
 * reporting that there are none. The event's first parameter is a CacheStats object. When it shows
 * at least one file and the download service is not running, a confirmation dialog is built from
 * string resources and shown on the activity. A running service is handed back to the activity
 * instead, and an unbound event does nothing.
 */
package app.settings.downloads;

import android.os.Bundle;

import app.cache.CacheSizeTask;
import app.dialog.ConfirmDialogFragment;
import app.listeners.EventCallback;
import app.support.ServiceUtils;

import com.belbeza.lucid.mobile.app.service.DownloadService;
import com.belbeza.lucid.mobile.app.views.settings.downloads.DownloadsActivity;
import com.belbeza.mobile.ricedoctor_assam.R;

import logging.Logger;

public class SavedImagesDeleteCallback implements EventCallback {
    public final DownloadsActivity activity;

    public SavedImagesDeleteCallback(DownloadsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(boolean serviceBound, Object... eventParams) {
        // Only the bound case is handled here; an unbound event returns without any message.
        if (serviceBound) {
            // Confirm deletion of saved images.
            CacheSizeTask.CacheStats stats = (CacheSizeTask.CacheStats) eventParams[0];
            // A null stats object, or a file count of zero, falls through to the not-found error
            // at the end.
            if (null != stats) {
                int fileCount = stats.fileCount;
                if (0 < fileCount) {
                    // Converts bytes to megabytes: 5,242,880 bytes gives 5.0, shown below as "5.00
                    // MB" (formatted with the default locale).
                    float sizeInMb = stats.totalBytes / (1024F * 1024F);
                    Logger.debug("deleteSavedImages: %d", fileCount);
                    // Deletion is not offered while downloads are active, so the dialog is skipped
                    // in that case.
                    if (ServiceUtils.isServiceRunning(activity, DownloadService.class)) {
                        activity.onDownloadServiceRunning();
                        return;
                    }
                    String size = String.format("%.2f MB", Float.valueOf(sizeInMb));
                    Bundle bundle = new Bundle();
                    bundle.putString("_title", activity.getString(R.string.settings_remove_images_name));
                    bundle.putString("_message",
                            activity.getString(R.string.settings_remove_images_confirm_delete, Integer.valueOf(fileCount), size));
                    bundle.putString("_message_2", activity.getString(R.string.settings_remove_images_confirm_delete_2));
                    bundle.putString("_positive_text", activity.getString(R.string.button_ok));
                    bundle.putString("_negative_text", activity.getString(R.string.button_cancel));
                    bundle.putBoolean("_cancelable", true);
                    bundle.putInt("_request_code", 1002);
                    ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                    dialog.setArguments(bundle);
                    dialog.show(activity.getSupportFragmentManager(), "confirm_dialog");
                    return;
                }
            }

            // Notify the user that no saved images were found.
            activity.showError(activity.getString(R.string.settings_remove_images_name),
                    activity.getString(R.string.settings_remove_images_error_images_not_found));
        }
    }
}
