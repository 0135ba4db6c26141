/*
 * A Runnable the camera fragment posts to run later. It first obtains the camera provider, then
 * binds the camera use cases, then sets a click listener on each button.
 */
package app.camera2;

import androidx.camera.lifecycle.ProcessCameraProvider;

import app.input.FragmentClickListener;
import app.input.ItemClickAdapter;
import app.input.ShowMoreClickListener;
import app.ui.fragments.FragmentClickDispatcher;

import com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment;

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
        // The task can run after the fragment's view is gone; with no view there is nothing to
        // bind the camera or buttons to, so it does nothing.
        if (fragment.getView() == null) {
            return;
        }
        // getInstance returns a future for the process-wide camera provider; it is stored first so
        // that it is in place when bindCameraUseCases runs next.
        fragment.cameraProvider = ProcessCameraProvider.getInstance(fragment.requireContext());
        fragment.bindCameraUseCases();

        // Each listener class takes the fragment plus a number that picks its action; the gallery
        // button calls pickImageFromGallery directly.
        fragment.binding.cameraButton.setOnClickListener(new ShowMoreClickListener(fragment, 3));
        fragment.binding.flashButton.setOnClickListener(new ItemClickAdapter(fragment, 2));
        fragment.binding.flipCameraButton.setOnClickListener(new FragmentClickDispatcher(fragment, 2));
        fragment.binding.galleryButton.setOnClickListener(v -> fragment.pickImageFromGallery());
        fragment.binding.backButton.setOnClickListener(new FragmentClickListener(fragment, 2));
    }
}
