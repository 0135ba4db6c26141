/*
 * Shows one stored submission (species, message, submit date, contact, a static location map and a
 * grid of its images) and drives posting it to the presenter, first the submission and then its
 * images one at a time. The `images` list is shared with the grid adapter through an inline data
 * source, and an image counts as uploaded once it has a uid, so the upload progress and the
 * decision to keep uploading are recomputed from that list. Every confirm or info dialog carries a
 * request code, and its result comes back through `onDataReady`, which picks the action by that
 * code. The order matters: injection in `onCreate` supplies the presenter, and `onViewCreated`
 * attaches it and loads the submission. The map and the loaded submission can arrive in either
 * order, and both paths call `showLocationOnMap`.
 */
package com.belbeza.lucid.mobile.app.views.submissions.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.transition.Transition;
import androidx.transition.TransitionInflater;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.LatLng;
import com.belbeza.lucid.mobile.app.ui.ImageGalleryActivity;
import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;
import com.belbeza.mobile.ricedoctor_assam.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import logging.Logger;

import app.camera2.DialogClickListener;
import app.camera2.PresenterAction;
import app.camera2.PresenterConsumer;

import app.camera.CaptureStates;

import app.dialog.ConfirmDialogFragment;
import app.dialog.InfoDialogFragment;

import app.lucid.util.LucidUtils;

import app.listeners.DataCallback;
import app.listeners.ViewClickListener;

import app.imagegrid.ImageGridAdapter;

import gallery.ImageDataSource;

import app.mvp.BaseFragment;
import app.submissions.SubmissionIdentity;
import app.submissions.SubmissionView;
import app.submissions.SubmissionPresenterCallback;

import app.binding.FragmentSubmissionsViewBinding;

import app.callbacks.ErrorConsumer;

import views.DatabaseHolder;

import captions.CaptionFormatter;

import app.di.AppComponent;

/**
 * Acts as the presenter's view and the map callback, receives dialog results through
 * `DataCallback`, and receives grid cell clicks through `ViewClickListener`.
 */
public class ViewFragment
    extends BaseFragment
    implements SubmissionView, OnMapReadyCallback, DataCallback, ViewClickListener {

   public static final int REQUEST_NONE = 0;

   /**
    * Set in `onCreateView`. Every view access in this class goes through it, so no method that
    * touches views may run before inflation.
    */
   public FragmentSubmissionsViewBinding binding;

   /**
    * Not created here but assigned by the injection call in `onCreate`. It is attached in
    * `onViewCreated` or `onStart` and detached in `onDestroyView`.
    */
   public SubmissionPresenterCallback presenter;

   public ImageGridAdapter imageAdapter;
   /**
    * The adapter reads this list live through its data source. It is refilled in place with clear
    * and addAll so that the adapter keeps seeing the same list object.
    */
   public List<GalleryImage> images = new ArrayList<>();

   /**
    * Null until `onLoadSubmission` runs. The upload, dialog and click paths read `submission.uid`,
    * so they rely on a load having happened first.
    */
   public Submission submission;

   /**
    * Null until `onMapReady`. `showLocationOnMap` does nothing while it is null.
    */
   public GoogleMap map;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Must run before `onViewCreated` uses `presenter`.
      AppComponent.get().activityComponent().fragmentComponent().injectViewFragment(this);

      imageAdapter = new ImageGridAdapter(requireActivity(), Glide.with(this));
      // The adapter asks this source for items and counts instead of holding its own copy, so
      // changes to `images` show up once the adapter is notified.
      imageAdapter.data = new ImageDataSource() {
         @Override
         public Object getDataItemAt(int position) {
            return images.get(position);
         }

         @Override
         public int getDataCount() {
            return images.size();
         }
      };
      // Taps on grid cells are routed to `onViewClicked`.
      imageAdapter.clickListener = this;
   }

   @Override
   public View onCreateView(
       LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
   ) {
      binding = FragmentSubmissionsViewBinding.inflate(inflater, container, false);

      // The column count comes from resources, so it can differ per device configuration.
      int numColumns = getResources().getInteger(R.integer.image_grid_number_columns);
      binding.includeContent.listContainer.setLayoutManager(
          new GridLayoutManager(requireActivity(), numColumns)
      );
      binding.includeContent.listContainer.setAdapter(imageAdapter);

      Transition enterTransition = TransitionInflater.from(requireContext())
          .inflateTransition(android.R.transition.move);
      enterTransition.excludeTarget(binding.toolbar, true);

      // Both transitions are a move with the toolbar excluded, so the toolbar does not take part
      // in the shared-element animation.
      Transition returnTransition = TransitionInflater.from(requireContext())
          .inflateTransition(android.R.transition.move);
      returnTransition.excludeTarget(binding.toolbar, true);

      setSharedElementReturnTransition(returnTransition);
      setAllowReturnTransitionOverlap(true);

      return binding.getRoot();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      // The controller is found through the host activity's container view, not through this
      // fragment's own view.
      NavController navController = Navigation.findNavController(requireActivity(), R.id.fragment_container);

      Toolbar toolbar = binding.toolbar;
      AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(navController.getGraph()).build();
      // Building the configuration from the whole graph makes the graph's start destination the
      // top level, which decides when the toolbar shows an up arrow.
      NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration);
      // Draws the app bar above its sibling views.
      binding.appBarLayout.bringToFront();

      binding.toolbar.setTitle(R.string.title_submission);
      binding.toolbar.setOnMenuItemClickListener(new DialogClickListener(this, 6));

      // `getMapAsync` reports back later through `onMapReady`. The null check skips the map
      // entirely if the fragment is not attached to the layout.
      SupportMapFragment mapFragment = (SupportMapFragment) binding.includeContent.mapFragment
          .getFragment();
      if (mapFragment != null) {
         mapFragment.getMapAsync(this);
      }

      // Default visibility before any data arrives: the grid stays hidden until images load, and
      // the location section stays shown until `bindSubmission` decides.
      setImageGridVisible(false);
      setLocationVisible(true);
      hideHeaderView();

      // The uid is read from the fragment arguments and used at once for transition names, so
      // shared elements match before data loads. `bindSubmission` later sets the same names from
      // the loaded submission.
      String prefix = SubmissionIdentity.fromBundle(getArguments()).getSubmissionUid();

      binding.includeContent.speciesName.setTransitionName(prefix + "_speciesName");
      binding.includeContent.speciesMessage.setTransitionName(prefix + "_message");
      binding.includeContent.submitDate.setTransitionName(prefix + "_submitDate");

      // Attaching before the load request gives the presenter a view to deliver `onLoadSubmission`
      // to.
      presenter.attach(this);
      presenter.loadSubmission(prefix);
   }

   @Override
   public void onStart() {
      super.onStart();

      // Re-attaches the presenter when the fragment comes back after `onDestroyView` detached it.
      if (!presenter.isAttached()) {
         presenter.attach(this);
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();

      // The guard keeps `detach` from being called on a presenter that is not attached.
      if (presenter.isAttached()) {
         presenter.detach();
      }
   }

   @Override
   public void onMapReady(GoogleMap map) {
      Logger.debug("onMapReady...");

      this.map = map;

      // The map is a fixed preview: gestures, zoom buttons and the map toolbar are all turned off,
      // and taps go to the click listener instead.
      UiSettings uiSettings = map.getUiSettings();
      uiSettings.setAllGesturesEnabled(false);
      uiSettings.setZoomControlsEnabled(false);
      uiSettings.setMapToolbarEnabled(false);
      ErrorConsumer clickCallback = new ErrorConsumer(this, 7);
      this.map.setOnMapClickListener(clickCallback);

      // Covers the case where the submission loaded before the map became ready.
      showLocationOnMap();
   }

   @Override
   public void onSubmissionPosted(Submission submission) {
      Logger.debug("onSubmissionPosted: %s", submission);
      Logger.debug("updateSubmission: %s", submission);

      // The folder is computed from the old uid before it is overwritten. This lets files saved
      // under the local uid move to a folder named by the posted uid; for example, `submissions/a`
      // is renamed to `submissions/b` unless `b` already exists as a directory.
      File originFolder = getSubmissionFolder(this.submission.uid);

      this.submission.uid = submission.uid;
      this.submission.submitDate = submission.submitDate;

      File submissionFolder = getSubmissionFolder(submission.uid);
      if (!LucidUtils.isExistingDirectory(submissionFolder)) {
         originFolder.renameTo(submissionFolder);
      }

      // Here the base path is a plain file path, whereas `onImagesLoaded` sets it as a file URI
      // string.
      imageAdapter.basePath = submissionFolder.getPath();

      bindSubmission(this.submission);

      if (isDialogShown("_progress_dialog")) {
         CaptionFormatter.dismissDialog(getChildFragmentManager(), "_progress_dialog");
      }

      // With 3 images of which 1 has a uid, 1 < 3, so the next upload starts. With none pending,
      // the success dialog is shown instead.
      if (getUploadedImageCount() < getImageCount()) {
         uploadImages(this.submission.uid);
      }
      else {
         showMessageDialog(getString(R.string.submissions_success));
      }
   }

   @SuppressLint("NotifyDataSetChanged")
   @Override
   public void onLoadSubmission(Submission submission) {
      Logger.debug("onLoadSubmisssion: %s", submission);

      this.submission = submission;
      bindSubmission(submission);

      // The menu is cleared before inflating so that reloading does not add duplicate items.
      binding.toolbar.getMenu().clear();
      if (this.submission != null) {
         binding.toolbar.inflateMenu(R.menu.view_submission_menu);
      }

      // A null `submitDate` marks a submission that was never posted. A positive answer to request
      // 3002 posts it in `onDataReady`.
      if (submission.submitDate == null) {
         ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment
             .newInstance(
                 3002,
                 getString(R.string.submissions_unsent_submission)
             );
         confirmDialogFragment.requireArguments().putString(
             "_positive_text",
             getString(R.string.button_send)
         );
         confirmDialogFragment.requireArguments().putString(
             "_negative_text",
             getString(R.string.button_later)
         );
         confirmDialogFragment.show(getChildFragmentManager(), "_confirm_dialog");
      }
   }

   @Override
   public void onSubmissionError(String submissionUid, Throwable e) {
      Logger.error(e, "onSubmissionError: %s", submissionUid);

      if (isDialogShown("_progress_dialog")) {
         CaptionFormatter.dismissDialog(getChildFragmentManager(), "_progress_dialog");
      }

      // Request 3004 carries the submission uid as the dialog message. A positive answer posts the
      // submission again, and any other answer leaves it as it is.
      ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstance(
          3004, submissionUid);
      confirmDialogFragment.requireArguments().putString(
          "_title",
          getString(R.string.submissions_error_submission)
      );
      confirmDialogFragment.requireArguments().putString(
          "_message_2",
          getString(R.string.submissions_retry_or_later)
      );
      confirmDialogFragment.requireArguments().putString(
          "_positive_text",
          getString(R.string.button_retry)
      );
      confirmDialogFragment.requireArguments().putString(
          "_negative_text",
          getString(R.string.button_later)
      );
      confirmDialogFragment.show(getChildFragmentManager(), "_confirm_dialog");

      hideProgressView();
   }

   @Override
   public void onImagePosted(GalleryImage image) {
      Logger.debug("onImagePosted: %s", image);

      // The counts are recomputed from `images`. Once every image has a uid, the progress dialog
      // is dismissed and success is shown; otherwise the next pending image is posted, which
      // chains uploads until none remain.
      if (getUploadedImageCount() >= getImageCount()) {
         CaptionFormatter.dismissDialog(getChildFragmentManager(), "_progress_dialog");
         showMessageDialog(getString(R.string.submissions_success));
      }
      else {
         uploadImages(submission.uid);
      }
   }

   @Override
   public void onImageError(String submissionUid, Throwable e) {
      Logger.error(e, "onImageError: %s", submissionUid);

      if (isDialogShown("_progress_dialog")) {
         CaptionFormatter.dismissDialog(getChildFragmentManager(), "_progress_dialog");
      }

      // Request 3005. A positive answer reruns `uploadImages` for the same submission.
      ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment
          .newInstance(3005, submissionUid);
      confirmDialogFragment.requireArguments().putString(
          "_title",
          getString(R.string.submissions_error_image)
      );
      confirmDialogFragment.requireArguments().putString(
          "_message_2",
          getString(R.string.submissions_retry_or_later)
      );
      confirmDialogFragment.requireArguments().putString(
          "_positive_text",
          getString(R.string.button_retry)
      );
      confirmDialogFragment.requireArguments().putString(
          "_negative_text",
          getString(R.string.button_later)
      );
      confirmDialogFragment.show(getChildFragmentManager(), "_confirm_dialog");
   }

   @SuppressLint("NotifyDataSetChanged")
   @Override
   public void onImagesLoaded(List<GalleryImage> images) {
      // The finally block updates grid visibility even when a step in the try block throws.
      try {
         this.images.clear();
         this.images.addAll(images);

         // The base path is set as a file URI string of the submission's folder.
         imageAdapter.basePath = Uri.fromFile(
             getSubmissionFolder(submission.uid)
         ).toString();
         imageAdapter.notifyDataSetChanged();

         // Only submissions that were already posted are asked about their pending images. An
         // unposted submission instead gets the 3002 prompt from `onLoadSubmission`.
         if (submission.submitDate != null && getUploadedImageCount() < getImageCount()) {
            ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstance(
                3003,
                getString(R.string.submissions_unsent_images)
            );
            confirmDialogFragment.requireArguments().putString(
                "_positive_text",
                getString(R.string.button_upload)
            );
            confirmDialogFragment.requireArguments().putString(
                "_negative_text",
                getString(R.string.button_later)
            );
            confirmDialogFragment.show(getChildFragmentManager(), "_confirm_dialog");
         }
      }
      finally {
         // An empty list hides the grid section.
         setImageGridVisible(this.images.size() > 0);
      }
   }

   @Override
   public void onDataReady(int requestCode, int resultCode, Serializable data) {
      Logger.debug("onDialogResult, requestCode: %d resultCode: %d", requestCode, resultCode);

      // Request 3001 with OK deletes the submission record and then its images. `concatArray`
      // subscribes to the image delete only after the submission delete completes, and an error
      // stops the chain.
      if (3001 == requestCode && resultCode == Activity.RESULT_OK) {
         SubmissionPresenterCallback presenter = this.presenter;
         String uid = submission.uid;
         Logger.debug("deleteSubmission: %s:", uid);
         CompositeDisposable disposables = presenter.disposables;
         Completable deleteSubmission = presenter.submissionStore.delete(uid);
         Completable deleteImages = presenter.imageStore.delete(uid);
         Objects.requireNonNull(deleteImages, "other is null");
         Completable[] sources = {deleteSubmission, deleteImages};
         Completable merged = Completable.concatArray(sources);
         Scheduler ioScheduler = Schedulers.io();
         Objects.requireNonNull(ioScheduler, "scheduler is null");
         Scheduler mainScheduler = AndroidSchedulers.mainThread();
         PresenterAction onComplete = new PresenterAction(presenter);
         PresenterConsumer onError = new PresenterConsumer(presenter, 9);
         // The work runs on the IO scheduler and its results are delivered on the main thread. The
         // disposable goes into the presenter's composite, so it is released together with the
         // presenter's other subscriptions.
         Disposable observer = merged.subscribeOn(ioScheduler).observeOn(mainScheduler).subscribe(onComplete, onError);
         disposables.add(observer);
      }
      else if (3002 == requestCode && resultCode == Activity.RESULT_OK) {
         Logger.debug("postSubmission...");

         showPostingProgress(1001);
         presenter.postSubmission(submission);
      }
      else if (3003 == requestCode && resultCode == Activity.RESULT_OK) {
         // attempt to post images again
         uploadImages(submission.uid);
      }
      else if (3004 == requestCode) {
         // A result other than OK on the retry dialog leaves the submission unposted.
         if (Activity.RESULT_OK != resultCode) {
            return;
         }

         Logger.debug("postSubmission...");

         showPostingProgress(1001);
         presenter.postSubmission(submission);
      }
      else if (3005 == requestCode) {
         if (Activity.RESULT_OK != resultCode) {
            return;
         }

         uploadImages(submission.uid);
      }
      else if (3000 == requestCode) {
         presenter.loadSubmission(submission.uid);
      }
   }

   @Override
   public void onViewClicked(View view) {
      if (view.getId() == R.id.image_layout) {
         // Reads the tapped cell's adapter position from a view tag.
         int position = DatabaseHolder.getIntTag(view, R.id.position);
         ArrayList<GalleryImage> galleryImages = CaptureStates.logAndCreateList(
             "onImageSelected: %d", new Object[]{position}
         );

         // Each image is copied with a file URI pointing into the submission folder, keeping its
         // uid, caption and size, so the gallery opens the local files.
         for (GalleryImage image : images) {
            File dataStoreFile = new File(
                getSubmissionFolder(submission.uid), image.getFilename()
            );

            GalleryImage galleryImage = new GalleryImage(
                Uri.fromFile(dataStoreFile).toString()
            );
            galleryImage.setUid(image.getUid());
            galleryImage.setCaption(image.getCaption());
            galleryImage.setSize(image.getSize());

            galleryImages.add(galleryImage);
         }

         Intent imageIntent = new Intent(requireContext(), ImageGalleryActivity.class);
         imageIntent.putParcelableArrayListExtra(
             "_gallery_images", galleryImages
         );
         // The gallery opens at the tapped position.
         imageIntent.putExtra("_gallery_index", position);

         requireActivity().startActivity(imageIntent);
      }
   }

   public void setImageGridVisible(boolean visible) {
      binding.includeContent.imagesLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
   }

   public void setLocationVisible(boolean visible) {
      binding.includeContent.locationLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
   }

   /**
    * Code 1001 shows the submission message, and 1002 shows image n of total, where n is the
    * uploaded count plus one; for example, 1 of 3 uploaded gives 2 and 3. Any other code shows
    * nothing.
    */
   public void showPostingProgress(int requestCode) {
      String message;
      if (1001 == requestCode) {
         message = getString(R.string.submissions_post_submission);
      }
      else if (1002 == requestCode) {
         message = getString(R.string.submissions_post_images, getUploadedImageCount() + 1, getImageCount());
      }
      else {
         return;
      }

      showProgressDialog(message);
   }

   public void hideHeaderView() {
      binding.includeContent.contactLayout.setVisibility(View.GONE);
   }

   /**
    * Dismisses the progress dialog first so that only the message remains. Request code 3000
    * routes the dismissal back to `onDataReady`, which reloads the submission.
    */
   public final void showMessageDialog(String message) {
      if (isDialogShown("_progress_dialog")) {
         CaptionFormatter.dismissDialog(getChildFragmentManager(), "_progress_dialog");
      }

      Bundle arguments = new Bundle();
      arguments.putInt("_request_code", 3000);
      arguments.putString("_message", message);

      InfoDialogFragment infoDialogFragment = new InfoDialogFragment();
      infoDialogFragment.setArguments(arguments);
      infoDialogFragment.requireArguments().putString(
          "_positive_text", getString(R.string.button_ok)
      );
      infoDialogFragment.show(getChildFragmentManager(), "_message_dialog");
   }

   @Override
   public void onDeleteSubmission() {
      Logger.debug("onDeleteSubmission...");

      // Leaves this screen once the submission has been deleted.
      NavController navController = Navigation.findNavController(requireActivity(), R.id.fragment_container);
      navController.navigateUp();
   }

   public int getImageCount() {
      return images.size();
   }

   /**
    * An image counts as uploaded once its uid is non-null; for example, uids of "x", null and "y"
    * give 2.
    */
   public int getUploadedImageCount() {
      int uploadedImageCount = 0;

      for (GalleryImage image : images) {
         if (image.getUid() != null) {
            uploadedImageCount++;
         }
      }

      return uploadedImageCount;
   }

   public final void showLocationOnMap() {
      if (map == null) {
         return;
      }

      // Needs both the map and a submission with a location. It places a marker with hue 210
      // degrees and moves the camera there at zoom level 13 without animation.
      if (submission != null && submission.hasLocation()) {
         LatLng latLng = new LatLng(submission.latitude, submission.longitude);

         MarkerOptions markerOptions = new MarkerOptions();
         markerOptions.position(latLng);
         markerOptions.icon(BitmapDescriptorFactory.defaultMarker(210.0F));
         map.addMarker(markerOptions);

         map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13.0F));
      }
   }

   /**
    * Sets transition names from the loaded uid, matching the names given in `onViewCreated`. A
    * null `submitDate` shows the not-yet-submitted text instead of a date.
    */
   public final void bindSubmission(Submission submission) {
      binding.includeContent.speciesContainer.setTransitionName(
          submission.uid + "_container"
      );
      binding.includeContent.speciesName.setText(submission.species);
      binding.includeContent.speciesName.setTransitionName(
          submission.uid + "_speciesName"
      );
      binding.includeContent.speciesMessage.setText(submission.message);
      binding.includeContent.speciesMessage.setTransitionName(
          submission.uid + "_message"
      );
      if (submission.submitDate != null) {
         String submitDate = String.format("Posted %s", androidx.databinding.a_2.z(submission.submitDate));
         binding.includeContent.submitDate.setText(submitDate);
      }
      else {
         binding.includeContent.submitDate.setText(
             getString(R.string.submissions_not_yet_submitted)
         );
      }
      binding.includeContent.submitDate.setTransitionName(
          submission.uid + "_submitDate"
      );

      if (submission.hasContact()) {
         binding.includeContent.contactName.setText(
             String.format(
                 "%s (%s)", submission.contactName, submission.contactEmail
             )
         );
      }

      hideHeaderView();

      // Whether the submission has a location decides if the map section is shown and whether the
      // marker is drawn.
      if (submission.hasLocation()) {
         showLocationOnMap();

         binding.includeContent.locationTextView.setText(
             String.format(
                 "Location %.5f, %.5f", submission.latitude, submission.longitude
             )
         );

         setLocationVisible(true);
      }
      else {
         setLocationVisible(false);
      }

      hideProgressView();
   }

   /**
    * Collects images without a uid but posts only the first of them. The next upload is started
    * from `onImagePosted`. Callers in `onSubmissionPosted` and `onImagePosted` call this only when
    * the uploaded count is below the total, so the list then has an entry.
    */
   public final void uploadImages(String submissionUid) {
      ArrayList<GalleryImage> pendingImages = CaptureStates.logAndCreateList("postImages...", new Object[0]);

      for (GalleryImage image : images) {
         if (image.getUid() == null) {
            pendingImages.add(image);
         }
      }

      showPostingProgress(1002);
      presenter.postImage(
          submissionUid, getSubmissionFolder(submissionUid), pendingImages.get(0)
      );
   }

   /**
    * Gives the path `<app external files>/Documents/submissions/<uid>`. The folder is not created
    * here.
    */
   public final File getSubmissionFolder(String submissionUid) {
      File documentsFolder = requireContext().getExternalFilesDir(
          Environment.DIRECTORY_DOCUMENTS
      );
      File submissionsFolder = new File(documentsFolder, "submissions");
      File submissionFolder = new File(submissionsFolder, submissionUid);
      return submissionFolder;
   }

   /**
    * Dismisses the progress dialog only if it is currently shown.
    */
   public void hideProgressView() {
      if (isDialogShown("_progress_dialog")) {
         CaptionFormatter.dismissDialog(getChildFragmentManager(), "_progress_dialog");
      }
   }
}
