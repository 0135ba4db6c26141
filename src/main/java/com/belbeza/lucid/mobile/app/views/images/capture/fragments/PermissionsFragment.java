package com.belbeza.lucid.mobile.app.views.images.capture.fragments;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.navigation.Navigation;

import com.belbeza.mobile.ricedoctor_assam.R;

import logging.Logger;

import app.util.ListUtils;

/**
 * A simple permission request Fragment which checks that the required runtime permissions have
 * been granted before starting the camera preview on a successful result.
 */
public class PermissionsFragment extends Fragment {

  /**
   * Navigate to the main camera capture fragment.
   */
  public final void navigateToCameraFragment() {
    Logger.debug("navigateToCameraFragment...");
    Navigation
        .findNavController(requireActivity(), R.id.fragment_container)
        .navigate(R.id.action_permissions_to_camera);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The check runs at creation time. If permission is already granted, the fragment goes
    // straight to the camera; otherwise the system dialog is shown.
    super.onCreate(savedInstanceState);

    // If permissions have already been granted, proceed to the main camera fragment
    if (ListUtils.hasPermissions(
        requireContext(), new String[]{android.Manifest.permission.CAMERA})) {
      navigateToCameraFragment();
    } else {
      // Request camera permission
      requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 1010);
    }
  }

  /**
   * Handle camera permissions request result
   *
   * @param requestCode  The request code passed to the permission request
   * @param permissions  The requested permissions.
   * @param grantResults The grant results for the corresponding permissions.
   *                     Never null.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    Logger.debug("onRequestPermissionsResult, requestCode: %d", requestCode);

    // 1010 must match the code used in the permission request above; results with other codes are
    // ignored.
    if (1010 == requestCode) {
      // On denial, a toast is shown and the user stays on this screen.
      if (ListUtils.allGranted(grantResults)) {
        // Permission has been granted, proceed to the main camera fragment
        navigateToCameraFragment();
      } else {
        // Permission was denied. Display an error message
        Toast.makeText(getActivity(), "Permission request denied", Toast.LENGTH_LONG).show();
      }
    }
  }

}
