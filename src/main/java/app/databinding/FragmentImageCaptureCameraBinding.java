/*
 * Holds the camera capture screen's views as final fields, so a fragment reads each control from
 * one object. The constructor does no lookup, so the caller must pass views already found in the
 * inflated layout, and any null passed in stays null.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of fragment_image_capture_camera (hand-written: the view-binding runtime is not built).
 */
public class FragmentImageCaptureCameraBinding {

    public final ConstraintLayout rootView;
    public final ImageButton backButton;
    public final ImageButton cameraButton;
    public final ConstraintLayout controlsLayout;
    public final ImageButton flashButton;
    public final ImageButton flipCameraButton;
    public final ImageButton galleryButton;
    public final FrameLayout headerLayout;
    public final PreviewView previewView;

    /**
     * Arguments come in the same order as the fields are declared, from the root down to the
     * preview view.
     */
    public FragmentImageCaptureCameraBinding(ConstraintLayout rootView, ImageButton backButton, ImageButton cameraButton,
            ConstraintLayout controlsLayout, ImageButton flashButton, ImageButton flipCameraButton,
            ImageButton galleryButton, FrameLayout headerLayout, PreviewView previewView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.cameraButton = cameraButton;
        this.controlsLayout = controlsLayout;
        this.flashButton = flashButton;
        this.flipCameraButton = flipCameraButton;
        this.galleryButton = galleryButton;
        this.headerLayout = headerLayout;
        this.previewView = previewView;
    }
}
