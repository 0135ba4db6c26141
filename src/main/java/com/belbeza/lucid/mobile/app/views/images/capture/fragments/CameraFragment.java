package com.belbeza.lucid.mobile.app.views.images.capture.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.belbeza.lucid.mobile.app.views.images.capture.ImageCaptureActivity;
import com.belbeza.lucid.mobile.app.views.images.capture.model.CameraOptions;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.databinding.FragmentImageCaptureCameraBinding;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.camera2.CropResultCallback;
import app.camera2.PostedTask;

import app.crop.ImageCropContract;

import app.init.ContextInitializer;

import logging.Logger;

import app.camera3.MediaScanListener;

import app.camera.BoundCamera;
import app.camera.CameraFilter;
import app.camera.ImageCaptureUseCase;
import app.camera.LensSelector;
import app.camera.PreviewUseCase;

import app.cameraconfig.CameraConfig;
import app.cameraconfig.CaptureConfig;
import app.cameraconfig.LensFacingFilter;
import app.cameraconfig.OutputConfig;

import app.util.ListUtils;

/**
 * A simple camera photo capture Fragment showing a full screen view finder of the captured image
 */
public class CameraFragment extends Fragment {

  /* Constants */
  public static final int DEFAULT_VALUE = 0;

  /* UI Bindings */
  public FragmentImageCaptureCameraBinding binding;

  /* Members */
  public ProcessCameraProvider cameraProvider;
  /**
   * This instance is replaced in onViewCreated by the activity-scoped one, so this default only
   * covers use before the view exists.
   */
  public CameraOptions cameraOptions = new CameraOptions();
  public ExecutorService cameraExecutor;
  public PreviewUseCase preview;
  public ImageCaptureUseCase imageCapture;
  public BoundCamera camera;
  public boolean cropImage = false;

  /* Handlers */
  public ActivityResultLauncher<String> pickImageLauncher =
      registerForActivityResult(new ActivityResultContracts.GetContent(), this::handlePhotoSaved);
  /**
   * Crop results go to CropResultCallback. A gallery pick reaches handlePhotoSaved, the same as a
   * captured photo.
   */
  public ActivityResultLauncher<String> cropImageLauncher =
      registerForActivityResult(new ImageCropContract(), new CropResultCallback(this, 6));
  /**
   * Launchers are registered during field initialization because they must be registered before
   * the fragment is created.
   */
  public final ActivityResultLauncher<String> storagePermissionLauncher =
      registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::storagePermissionRequestCallback);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Inflate the layout and bind the required views
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_image_capture_camera, container, false);
    // missingId always names the view currently being looked up, so the exception after the nested
    // checks reports the first absent ID.
    int missingId = R.id.back_button;
    ImageButton backButton = (ImageButton) androidx.databinding.a_2.o(view, R.id.back_button);
    if (backButton != null) {
      missingId = R.id.camera_button;
      ImageButton cameraButton = (ImageButton) androidx.databinding.a_2.o(view, R.id.camera_button);
      if (cameraButton != null) {
        missingId = R.id.controls_layout;
        ConstraintLayout controlsLayout = (ConstraintLayout) androidx.databinding.a_2.o(view, R.id.controls_layout);
        if (controlsLayout != null) {
          missingId = R.id.flash_button;
          ImageButton flashButton = (ImageButton) androidx.databinding.a_2.o(view, R.id.flash_button);
          if (flashButton != null) {
            missingId = R.id.flip_camera_button;
            ImageButton flipCameraButton = (ImageButton) androidx.databinding.a_2.o(view, R.id.flip_camera_button);
            if (flipCameraButton != null) {
              missingId = R.id.gallery_button;
              ImageButton galleryButton = (ImageButton) androidx.databinding.a_2.o(view, R.id.gallery_button);
              if (galleryButton != null) {
                missingId = R.id.header_layout;
                FrameLayout headerLayout = (FrameLayout) androidx.databinding.a_2.o(view, R.id.header_layout);
                if (headerLayout != null) {
                  missingId = R.id.preview_view;
                  PreviewView previewView = (PreviewView) androidx.databinding.a_2.o(view, R.id.preview_view);
                  if (previewView != null) {
                    // The layout's top-level element must be a ConstraintLayout for this cast to
                    // succeed.
                    ConstraintLayout root = (ConstraintLayout) view;
                    binding = new FragmentImageCaptureCameraBinding(root, backButton, cameraButton, controlsLayout,
                        flashButton, flipCameraButton, galleryButton, headerLayout, previewView);
                    return root;
                  }
                }
              }
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {

    // Load the shared camera options
    cameraOptions = new ViewModelProvider(requireActivity()).get(CameraOptions.class);
    Logger.debug("options: %s", cameraOptions);
    // Read from the launching intent; the value is false when the extra is absent.
    cropImage = requireActivity().getIntent().getBooleanExtra("_crop_image", false);

    // Initialize our background executor
    cameraExecutor = Executors.newSingleThreadExecutor();

    ContextInitializer.init(view.getContext());

    // Wait for the views to be properly laid out
    binding.previewView.post(new PostedTask(this, 2));
  }

  /**
   * Camera permission is checked again on every resume because the user can revoke it while the
   * app is paused. Without it, the fragment navigates to the permissions screen.
   */
  @Override
  public void onResume() {
    super.onResume();

    // Make sure that all permissions are still present, since the
    // user could have removed them while the app was in paused state.
    if (!ListUtils.hasPermissions(requireContext(),
        new String[]{Manifest.permission.CAMERA})) {
      // Navigate to the permissions screen
      Navigation
          .findNavController(requireActivity(), R.id.fragment_container)
          .navigate(R.id.action_camera_to_permissions);
    }
  }

  /**
   * Shuts down the executor created in onViewCreated; a new one is made each time the view is
   * created again.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Shut down our background executor
    cameraExecutor.shutdown();
  }

  /**
   * Declare and bind preview and capture use cases
   */
  public final void bindCameraUseCases() {

    // Get screen metrics used to setup camera for full screen resolution
    DisplayMetrics metrics = new DisplayMetrics();
    // These are the full display size in pixels. aspectRatio only uses the long side divided by
    // the short side, so orientation does not change the result.
    requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    Logger.debug("metrics, w: %d, h: %d", metrics.widthPixels, metrics.heightPixels);
    int aspectRatio = aspectRatio(metrics.widthPixels, metrics.heightPixels);
    Logger.debug("aspectRatio: %d", aspectRatio);

    // Select lensFacing depending on the available cameras
    int lensFacing = DEFAULT_VALUE;
    // The result is 0 only when frontFacing is requested and a front camera exists; every other
    // case selects 1.
    if (hasBackCamera() && !cameraOptions.frontFacing || !hasFrontCamera() || !cameraOptions.frontFacing) {
      lensFacing = 1;
    }
    Logger.debug("lensFacing: %d", lensFacing);

    // Rotation of the view finder's display
    int rotation = binding.previewView.getDisplay().getRotation();
    // The rotation comes from previewView's display, which is null until the view is attached.
    // That is why binding is posted to run after layout.
    Logger.debug("rotation: %d", rotation);

    // Build the camera selector for the chosen lens facing
    LinkedHashSet<CameraFilter> cameraFilters = new LinkedHashSet<>();
    cameraFilters.add(new LensFacingFilter(lensFacing));
    LensSelector cameraSelector = new LensSelector(cameraFilters);

    // Every option below is inserted with OPTIONAL priority.
    CameraConfig.Priority priority = CameraConfig.Priority.OPTIONAL;

    // Preview
    PreviewUseCase.Builder previewBuilder = new PreviewUseCase.Builder();
    // We request aspect ratio but no resolution
    previewBuilder.config.insertOption(OutputConfig.TARGET_ASPECT_RATIO, priority, aspectRatio);
    // Set initial target rotation
    previewBuilder.config.insertOption(OutputConfig.TARGET_ROTATION, priority, rotation);
    // Preview sets both the target rotation and the app target rotation, while image capture sets
    // only the target rotation.
    previewBuilder.config.insertOption(OutputConfig.APP_TARGET_ROTATION, priority, rotation);
    preview = previewBuilder.build();

    // ImageCapture
    ImageCaptureUseCase.Builder imageCaptureBuilder = new ImageCaptureUseCase.Builder();
    // Capture mode 1: minimize latency
    imageCaptureBuilder.config.insertOption(CaptureConfig.CAPTURE_MODE, priority, 1);
    // We request aspect ratio but no resolution to match preview config
    imageCaptureBuilder.config.insertOption(OutputConfig.TARGET_ASPECT_RATIO, priority, aspectRatio);
    // Set initial target rotation
    imageCaptureBuilder.config.insertOption(OutputConfig.TARGET_ROTATION, priority, rotation);
    imageCapture = imageCaptureBuilder.build();

    // Must unbind the use-cases before rebinding them
    cameraProvider.unbindAll();

    // Any failure while binding or querying the camera is logged and swallowed. The flash and flip
    // buttons then keep their previous state.
    try {
      // A variable number of use-cases can be passed here -
      // camera provides access to CameraControl & CameraInfo
      camera = cameraProvider.bindToLifecycle(this, cameraSelector, imageCapture, preview);

      // Attach the viewFinder's surface provider to preview use case
      preview.setSurfaceProvider(binding.previewView.getSurfaceProvider());

      // Show the flash photos button if the camera has a flash unit
      if (camera.getCameraInfo().hasFlashUnit()) {
        binding.flashButton.setVisibility(View.VISIBLE);
      } else {
        binding.flashButton.setVisibility(View.GONE);
      }

      // Update the flash icon based on the current option
      updateFlashIcon();
      // Flipping is enabled only when both a front and a back camera exist.
      binding.flipCameraButton.setEnabled(hasFrontCamera() && hasBackCamera());
    } catch (Exception e) {
      Logger.error(e, "bindCameraUseCases failed...");
    }
  }

  /**
   * Returns true if the device has an available back camera. False otherwise
   *
   * @return boolean
   */
  public final boolean hasBackCamera() {
    try {
      // Selection throws when no camera matches, and the catch turns that into false.
      return cameraProvider.hasCamera(LensSelector.DEFAULT_BACK_CAMERA);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Returns true if the device has an available front camera. False otherwise
   * @return boolean
   */
  public final boolean hasFrontCamera() {
    try {
      // Same pattern as hasBackCamera: a thrown selection means no front camera is available.
      return cameraProvider.hasCamera(LensSelector.DEFAULT_FRONT_CAMERA);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Callback handler for a saved or selected photo
   *
   * @param photoUri The URI of the saved photo
   */
  public final void handlePhotoSaved(Uri photoUri) {
    Logger.debug("onPhotoSaved: %s", photoUri);
    // Return the photo results if cropping is disabled
    boolean cropImage = requireActivity().getIntent().getBooleanExtra("_crop_image", false);
    // The intent extra is read again here rather than taken from the field; both values come from
    // "_crop_image".
    if (cropImage) {
      // Invoke the crop activity
      if (photoUri == null) {
        return;
      }
      cropImageLauncher.launch(photoUri.toString(), null);
    } else {
      // Return the results, as the crop callback does: the photo URI, also written to the
      // request's output when it names one. When cropping is on, the result is left to the crop
      // callback.
      new CropResultCallback(this, 6).onActivityResult(photoUri);
    }
  }

  /**
   * Invoke the gallery activity chooser
   */
  public final void pickImageFromGallery() {
    // Check that we have write external storage permission
    boolean isPermitted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
        ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

    // Request permissions
    if (!isPermitted) {
      // The permission is requested only below Android Q. A grant re-enters pickImageFromGallery
      // through the callback; a denial does nothing.
      storagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE, null);
    } else {
      // Show chooser to the user
      pickImageLauncher.launch("image/*", null);
    }
  }

  /**
   * Update the cameras flash icon based on the current selected mode
   */
  public final void updateFlashIcon() {

    Drawable icon = null;
    Context context = requireContext();
    // Update flash toggle button icon
    switch (cameraOptions.flash) {
      case AUTO:
        icon = ContextCompat.getDrawable(context, R.drawable.ic_flash_auto_white_24dp);
        break;
      case ON:
        icon = ContextCompat.getDrawable(context, R.drawable.ic_flash_on_white_24dp);
        break;
      // Any mode other than AUTO or ON shows the flash-off icon.
      default:
        icon = ContextCompat.getDrawable(context, R.drawable.ic_flash_off_white_24dp);
        break;
    }
    binding.flashButton.setImageDrawable(icon);
  }

  /**
   * Returns the aspect ratio closest to the given size: 0 for 4:3, 1 for 16:9
   *
   * @param width  The width in pixels
   * @param height The height in pixels
   */
  private Integer aspectRatio(int width, int height) {
    // For example, 1920x1080 gives 1.778, which returns 1, and 1440x1080 gives 1.333, which
    // returns 0. A tie goes to 4:3. A zero width or height gives Infinity, which returns 0; a 0x0
    // size gives NaN, which returns 1.
    final double RATIO_4_3_VALUE = 4.0 / 3.0;
    final double RATIO_16_9_VALUE = 16.0 / 9.0;
    double previewRatio = Double.valueOf(Math.max(width, height)) / Math.min(width, height);
    if (Math.abs(previewRatio - RATIO_4_3_VALUE) <= Math.abs(previewRatio - RATIO_16_9_VALUE)) {
      return 0;
    }
    return 1;
  }

  /**
   * Callback handler after a media storage permission request has been made
   *
   * @param granted true if permission granted, otherwise false
   */
  private void storagePermissionRequestCallback(boolean granted) {
    if (granted) {
      pickImageFromGallery();
    }
  }

  /**
   * Create a new image File
   *
   * @return The new image File
   *
   * @throws IOException if the File could not be written
   */
  public final File createImageFile() throws IOException {

    // Create an image file name
    String timeStamp = "" + System.currentTimeMillis();
    // createTempFile inserts random characters between the prefix and ".jpg", so names stay unique
    // even within the same millisecond.
    String imageFileName = "JPEG_" + timeStamp + "_";
    // The host must be an ImageCaptureActivity. If the directory is null, createTempFile falls
    // back to the system temporary directory.
    File storageDir = ((ImageCaptureActivity) requireActivity()).getImageDirectory();

    return File.createTempFile(imageFileName, /* Temporary file name (no extension) */
        ".jpg", /* JPEG file extension */
        storageDir /* Image directory */);
  }

  /**
   * Add the given uri to the media store
   *
   */
  public final void scanMediaFile(Uri imageUri) {
    Logger.debug("scanMediaFile: %s", imageUri);

    // Broadcast the image to the media scanner
    if (Build.VERSION.SDK_INT < 24) {
      Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      mediaScanIntent.setData(imageUri);
      requireActivity().sendBroadcast(mediaScanIntent);
    }

    // Scan the image file with its MIME type
    File file = new File(imageUri.getPath());
    String imagePath = file.getAbsolutePath();
    // The MIME type is derived from the file extension and is null when the extension is unknown.
    String imageType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(androidx.databinding.a_2.v(imagePath));
    MediaScannerConnection.scanFile(
        requireContext(),
        new String[]{imagePath},
        new String[]{imageType},
        MediaScanListener.INSTANCE);
  }
}
