/*
 * Handles the Uri returned to the camera fragment. A null Uri returns without doing anything.
 * Otherwise the photo is copied to the EXTRA_OUTPUT target when the starting intent named one, and
 * the hosting activity then finishes. It finishes with the Uri as result data on success, or with
 * a bare failure code when the copy fails.
 */
package app.camera2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultCallback;

import com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment;

import java.io.InputStream;
import java.io.OutputStream;

import app.text.IoUtils;
import logging.Logger;

/**
 * The photo, cropped or not, is the camera screen's result. Started for an image capture with an
 * output (MediaStore.EXTRA_OUTPUT), the photo is also written there, as that request asks.
 */
public final class CropResultCallback implements ActivityResultCallback<Uri> {

    public final CameraFragment fragment;
    public final int kind;

    public CropResultCallback(CameraFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Uri uri) {
        Logger.debug("onCropResult: %s", uri);
        if (uri == null) {
            return;
        }
        Activity activity = fragment.requireActivity();
        // The output target comes from the intent that started the hosting activity, not from this
        // result.
        Uri output = activity.getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            // Try-with-resources closes both streams, even when opening the second one or copying
            // fails.
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = activity.getContentResolver().openOutputStream(output)) {
                IoUtils.copyBytes(in, out);
            } catch (Exception e) {
                Logger.error(e, "error writing the photo to %s", output);
                // Any failure to open or copy finishes with code 1 (Activity.RESULT_FIRST_USER)
                // instead of RESULT_OK, and returns before the success result can be set.
                activity.setResult(1);
                activity.finish();
                return;
            }
        }
        // Reached when no output was requested or the copy succeeded; the received Uri is passed
        // back as the result intent's data.
        activity.setResult(Activity.RESULT_OK, new Intent().setData(uri));
        activity.finish();
    }
}
