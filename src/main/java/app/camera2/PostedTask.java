package app.camera2;

import androidx.camera.lifecycle.ProcessCameraProvider;

import app.camera.ImageCaptureUseCase;
import app.camera3.ImageSaveCallback;
import app.input.ItemClickAdapter;

import com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment;

import java.io.File;
import java.io.IOException;

import logging.Logger;

/**
 * Run once the camera screen is laid out: binds the camera and wires its buttons.
 */
public final class PostedTask implements Runnable {

    public final CameraFragment fragment;
    public final int kind;

    public PostedTask(CameraFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (fragment.getView() == null) {
            return;
        }
        fragment.cameraProvider = ProcessCameraProvider.getInstance(fragment.requireContext());
        fragment.bindCameraUseCases();

        fragment.binding.cameraButton.setOnClickListener(v -> takePicture());
        fragment.binding.flashButton.setOnClickListener(new ItemClickAdapter(fragment, 2));
        fragment.binding.flipCameraButton.setOnClickListener(v -> {
            fragment.cameraOptions.frontFacing = !fragment.cameraOptions.frontFacing;
            fragment.bindCameraUseCases();
        });
        fragment.binding.galleryButton.setOnClickListener(v -> fragment.pickImageFromGallery());
        fragment.binding.backButton.setOnClickListener(v -> fragment.requireActivity().onBackPressed());
    }

    /** The shutter: the picture goes to a new file, then to ImageSaveCallback. */
    public void takePicture() {
        File file;
        try {
            file = fragment.createImageFile();
        } catch (IOException e) {
            Logger.error(e, "error creating image file");
            return;
        }
        fragment.imageCapture.takePicture(new ImageCaptureUseCase.OutputFileOptions(file), fragment.cameraExecutor,
                new ImageSaveCallback(fragment, file));
    }
}
