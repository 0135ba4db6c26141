/*
 * Single shared scan-completion callback: when the media scanner finishes, the scanned URI goes to
 * qc.a_2.a with a format string, and the path argument s is ignored.
 */
package app.crop;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.belbeza.lucid.mobile.app.views.images.crop.ImageCropFragment;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public static final MediaScanListener INSTANCE = new MediaScanListener();

    @Override
    public final void onScanCompleted(String s, Uri uri) {
        // Only reads the static field; the value is not used.
        int initMarker = ImageCropFragment.initMarker;
        qc.a_2.a("photo scanned into store: %s", uri);
    }

}
