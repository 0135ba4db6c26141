/*
 * Shows an unexpected-error message on the downloads screen when an image-deletion event arrives
 * with an unbound service; bound events are only logged.
 */
package app.settings.downloads;

import com.belbeza.lucid.mobile.app.views.settings.downloads.DownloadsActivity;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.listeners.EventCallback;

import logging.Logger;

public class SavedImagesDeleteErrorCallback implements EventCallback {
    public final DownloadsActivity activity;

    public SavedImagesDeleteErrorCallback(DownloadsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(boolean serviceBound, Object... eventParams) {
        // Logged before the check, so both outcomes leave a trace.
        Logger.debug("onDeleteSavedImages: %b", serviceBound);
        // A true value ends the method with no message.
        if (!serviceBound) {
            // Notify the user that an unknown error occurred.
            activity.showError(activity.getString(R.string.settings_remove_images_name),
                    activity.getString(R.string.settings_remove_images_error_unexpected_message));
        }
    }
}
