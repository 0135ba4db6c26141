/*
 * Hosts the camera screens. onCreate sets the shared CameraOptions view model to the back camera,
 * installs the layout and builds, in code, a navigation graph. That graph starts at the
 * permissions fragment and can move to the camera fragment and back. Permission results reach the
 * activity and are passed on to the navigation host's current fragment, so the fragment that asked
 * can act on them. getImageDirectory picks where captured images go, preferring an app-named
 * folder in the first external media directory.
 */
package com.belbeza.lucid.mobile.app.views.images.capture;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavAction;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.NavigatorProvider;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment;
import com.belbeza.lucid.mobile.app.views.images.capture.fragments.PermissionsFragment;
import com.belbeza.lucid.mobile.app.views.images.capture.model.CameraOptions;
import com.belbeza.mobile.ricedoctor_assam.R;

import androidx.appcompat.app.AppCompatActivity;
import logging.Logger;

import java.io.File;

/**
 * A simple camera photo capture Activity
 */
public class ImageCaptureActivity extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Set the default camera options
    CameraOptions cameraOptions = new ViewModelProvider(this).get(CameraOptions.class);
    // The view model is scoped to this activity, and the camera fragment fetches it from the
    // activity when choosing a lens, so it sees this setting.
    cameraOptions.frontFacing = false;

    // Inflate the layout and check that the fragment container is present
    View view = getLayoutInflater().inflate(R.layout.activity_image_capture, null, false);
    // The container must exist before the layout is set; when the lookup gives null, the error
    // names the missing view's resource.
    if ((FragmentContainerView) androidx.databinding.a_2.o(view, R.id.fragment_container) == null) {
      String resourceName = view.getResources().getResourceName(R.id.fragment_container);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    setContentView((ConstraintLayout) view);

    // The camera's navigation: the permission check, then the camera.
    NavController navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getNavController();
    NavigatorProvider provider = navController.getNavigatorProvider();
    FragmentNavigator fragments = provider.getNavigator(FragmentNavigator.class);
    NavGraph graph = new NavGraph(provider.getNavigator(NavGraphNavigator.class));
    FragmentNavigator.Destination permissions = fragments.createDestination();
    permissions.setId(R.id.permissions_fragment);
    permissions.setClassName(PermissionsFragment.class.getName());
    // Each action pops its own source off the back stack, inclusive, so moving between the two
    // screens replaces the current one instead of stacking it.
    permissions.putAction(R.id.action_permissions_to_camera, new NavAction(R.id.camera_fragment,
        new androidx.navigation.NavOptions.Builder().setPopUpTo(R.id.permissions_fragment, true).build()));
    FragmentNavigator.Destination camera = fragments.createDestination();
    camera.setId(R.id.camera_fragment);
    camera.setClassName(CameraFragment.class.getName());
    camera.putAction(R.id.action_camera_to_permissions, new NavAction(R.id.permissions_fragment,
        new androidx.navigation.NavOptions.Builder().setPopUpTo(R.id.camera_fragment, true).build()));
    graph.addDestination(permissions);
    graph.addDestination(camera);
    // The permissions screen comes first and moves on to the camera only once camera access is
    // granted.
    graph.setStartDestination(R.id.permissions_fragment);
    // Setting the graph shows its start destination.
    navController.setGraph(graph);
  }

  /**
   * Forward the permissions request result to the current navigation fragment
   *
   * @param requestCode  The request code passed to the permission request
   * @param permissions  The requested permissions.
   * @param grantResults The grant results for the corresponding permissions which
   *                     is either {@link android.content.pm.PackageManager#PERMISSION_GRANTED}
   *                     or {@link android.content.pm.PackageManager#PERMISSION_DENIED}. Never null.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    Logger.debug("onRequestPermissionsResult, requestCode: %d", requestCode);
    NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    // The primary navigation fragment is the destination the host currently shows; it can be null,
    // and then only the super call runs.
    Fragment currentFragment = navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();

    if (currentFragment != null) currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Returns the image capture directory
   */
  public File getImageDirectory() {

    File mediaDir = null;
    // The array may be empty, and only its first entry is used; that entry can itself be null,
    // which the check below covers.
    File[] externalMediaDirectories = getExternalMediaDirs();
    if (externalMediaDirectories != null && externalMediaDirectories.length > 0)
      mediaDir = externalMediaDirectories[0];

    if (mediaDir != null) {
      mediaDir = new File(mediaDir, getString(R.string.app_name));
      // Creates the folder and any missing parents; an existing folder is left as it is.
      mediaDir.mkdirs();
    }

    // Falls back to the app's external Pictures folder when no media directory is available; that
    // call can also return null.
    return (mediaDir == null ? getExternalFilesDir(Environment.DIRECTORY_PICTURES) : mediaDir);
  }

  /**
   * Adds nothing to the base lifecycle handling.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}
