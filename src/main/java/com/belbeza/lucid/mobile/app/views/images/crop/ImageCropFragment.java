package com.belbeza.lucid.mobile.app.views.images.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.crop.CropCompleteListener;
import app.crop.CropReadyListener;
import app.crop.ImageCropFragmentArgs;
import app.input.ShowMoreClickListener;
import app.listeners.ViewClickListener;

import com.belbeza.mobile.ricedoctor_assam.R;
import com.canhub.cropper.CropImageView;

import java.io.File;
import java.io.IOException;

import logging.Logger;

/**
 * Crops the image at "imagePath" (a URI). The crop is written over the image when that is the app's
 * own file (a file: URI: the post's copy, the camera screen's photo); a picture from elsewhere (a
 * content: URI, as a gallery gives it) stays as it is and the crop goes to a new file in the app's
 * pictures folder. The crop completes in CropCompleteListener, which ends the activity with the
 * written file's URI.
 */
public class ImageCropFragment extends Fragment implements ViewClickListener {

    public static int initMarker;

    public Binding binding;
    public Rect wholeImageRect;
    public Uri imageUri;

    /** The views of fragment_image_crop. */
    public static class Binding {
        public final View root;
        public final CropImageView cropImageView;

        Binding(View root) {
            this.root = root;
            cropImageView = root.findViewById(R.id.crop_image_view);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = new Binding(inflater.inflate(R.layout.fragment_image_crop, container, false));
        // All three buttons share one kind of listener; onViewClicked tells them apart by id.
        for (int id : new int[]{R.id.crop_button, R.id.rotate_button, R.id.cancel_button}) {
            binding.root.findViewById(id).setOnClickListener(new ShowMoreClickListener(this, 4));
        }
        return binding.root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The URI is parsed once here, then used both to load and to pick the crop's output.
        imageUri = Uri.parse(ImageCropFragmentArgs.fromBundle(requireArguments()).getImagePath());
        // Both listeners are set before the load starts, so neither completion can be missed.
        binding.cropImageView.setOnSetImageUriCompleteListener(new CropReadyListener(this));
        binding.cropImageView.setOnCropImageCompleteListener(new CropCompleteListener(this));
        binding.cropImageView.setImageUriAsync(imageUri);
    }

    @Override
    public void onViewClicked(View view) {
        if (view.getId() == R.id.crop_button) {
            try {
                // A file: URI is overwritten in place. Any other scheme gets a new file, so the
                // source is left as it is. createTempFile adds random digits, so two crops in the
                // same millisecond do not collide.
                Uri output = "file".equals(imageUri.getScheme()) ? imageUri : Uri.fromFile(File.createTempFile(
                        "JPEG_" + System.currentTimeMillis() + "_", ".jpg",
                        requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)));
                // JPEG at quality 90. A requested size of 0, 0 with RequestSizeOptions.NONE keeps
                // the crop's own pixel size.
                binding.cropImageView.croppedImageAsync(Bitmap.CompressFormat.JPEG, 90, 0, 0,
                        CropImageView.RequestSizeOptions.NONE, output);
            } catch (IOException e) {
                Logger.error(e, "error creating the crop's file");
                // Result code 1 is Activity.RESULT_FIRST_USER, so the caller can tell it from
                // RESULT_OK (-1) and RESULT_CANCELED (0).
                requireActivity().setResult(1);
                requireActivity().finish();
            }
        } else if (view.getId() == R.id.rotate_button) {
            // Each tap turns the image another 90 degrees; four taps bring it back to the start.
            binding.cropImageView.rotateImage(90);
        } else {
            // Any other id, which here means the cancel button, ends the screen with no image.
            requireActivity().setResult(Activity.RESULT_CANCELED);
            requireActivity().finish();
        }
    }
}
