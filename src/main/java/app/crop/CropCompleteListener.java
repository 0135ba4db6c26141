/*
 * Finishes the crop screen once cropping completes: it logs the result, asks the media scanner to
 * index any produced image, sets the activity result and closes the activity. On API levels below
 * 24 it also sends the legacy scan broadcast before the MediaScannerConnection call, so older
 * devices get both. The activity result carries the cropped URI only when the result reports no
 * error.
 */
package app.crop;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import com.canhub.cropper.CropImageView;
import com.belbeza.lucid.mobile.app.views.images.crop.ImageCropFragment;

import app.camera3.MediaScanListener;
import logging.Logger;

import java.io.File;
import java.util.Objects;

public final class CropCompleteListener implements CropImageView.OnCropImageCompleteListener {

    public final ImageCropFragment fragment;

    @Override
    public final void onCropImageComplete(CropImageView cropImageView, CropImageView.CropResult result) {
        Fragment fragment = this.fragment;
        // Only reads the static field; the value is not used.
        int initMarker = ImageCropFragment.initMarker;
        Objects.requireNonNull(fragment);
        Logger.debug("OnCropImageComplete, result: %s", result);
        Uri uriResult = result.getUriContent();
        // Scanning is skipped when no URI was produced; the result code below is still set.
        if (uriResult != null) {
            Logger.debug("scanMediaFile: %s", uriResult);
            if (Build.VERSION.SDK_INT < 24) {
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(uriResult);
                fragment.requireActivity().sendBroadcast(intent);
            }
            String path = new File(uriResult.getPath()).getAbsolutePath();
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String extension = androidx.databinding.a_2.v(path);
            String mime = mimeTypeMap.getMimeTypeFromExtension(extension);
            MediaScannerConnection.scanFile(fragment.requireContext(), new String[]{path}, new String[]{mime}, MediaScanListener.INSTANCE);
        }

        // -1 is RESULT_OK; ImageCropContract.parseResult only reads the URI for that code, so
        // result code 1 on error reaches it as null.
        if (result.getError() == null) {
            fragment.requireActivity().setResult(-1, new Intent().setData(result.getUriContent()));
        } else {
            fragment.requireActivity().setResult(1);
        }

        fragment.requireActivity().finish();
   }

    public CropCompleteListener(ImageCropFragment imageCropFragment) {
        this.fragment = imageCropFragment;
    }
}
