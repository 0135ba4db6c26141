/*
 * Logs, at info level, the store URI reported when a media scan completes, and ignores the path;
 * one shared stateless INSTANCE serves all callers.
 */
package app.camera3;

import android.media.MediaScannerConnection;
import android.net.Uri;

import logging.Logger;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final MediaScanListener INSTANCE = new MediaScanListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Logger.info("photo scanned into store: %s", uri);
    }
}
