package app.camera3;

import android.net.Uri;

import app.camera.ImageCaptureUseCase;

import com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment;

import java.io.File;

import logging.Logger;

/**
 * Keeps the fragment and the file together; both are fixed at construction. A saved picture is
 * scanned into the media store and handed to the fragment on the main thread.
 */
public class ImageSaveCallback implements ImageCaptureUseCase.OnImageSavedCallback {
    public final CameraFragment fragment;
    public final File file;

    public ImageSaveCallback(CameraFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void onImageSaved(ImageCaptureUseCase.OutputFileResults results) {
        Uri uri = Uri.fromFile(file);
        Logger.debug("onImageSaved: %s", uri);
        fragment.requireActivity().runOnUiThread(() -> {
            fragment.scanMediaFile(uri);
            fragment.handlePhotoSaved(uri);
        });
    }

    @Override
    public void onError(Exception exception) {
        Logger.error(exception, "photo capture failed: %s", exception.getMessage());
    }
}
