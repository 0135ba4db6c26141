/*
 * Once the crop view finishes loading an image from its URI, copies the view's whole-image
 * rectangle into the fragment.
 */
package app.crop;

import android.net.Uri;

import com.canhub.cropper.CropImageView;
import com.belbeza.lucid.mobile.app.views.images.crop.ImageCropFragment;

public final class CropReadyListener implements CropImageView.OnSetImageUriCompleteListener {

    public final ImageCropFragment fragment;


    @Override
    public final void onSetImageUriComplete(CropImageView cropImageView, Uri uri, Exception exc) {
        // Runs even when exc is non-null; uri and exc are ignored.
        fragment.wholeImageRect = fragment.binding.cropImageView.getWholeImageRect();
    }

    public CropReadyListener(ImageCropFragment imageCropFragment) {
        this.fragment = imageCropFragment;
    }

}
