/*
 * Runs the screen where a user writes a submission: a species picked from a dropdown, a message,
 * an optional location and contact details, and up to a resource-defined number of images. Images
 * come from the camera, a content picker or a crop contract. Glide decodes them into square
 * bitmaps and hands them to the presenter, which calls back onAttachImage and onRemoveImage to
 * change the images list; the grid adapter reads that list through anonymous data sources. Sending
 * goes through submitPost validation, an optional wait for a location fix in LocationWaitTask, and
 * then presenter.postSubmission. onSubmissionPosted moves the item directory to the returned uid,
 * and images are then uploaded one at a time through postImages and onImagePosted until each has a
 * uid. Dialog outcomes return through onDataReady keyed by codes 3000 to 3005, and
 * finishWithResult closes the screen.
 */
package com.belbeza.lucid.mobile.app.views.submissions.ui.post;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.mobile.ricedoctor_assam.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;

import androidx.navigation.Navigation;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import app.di.LucidApplication;
import callbacks.LatLngResultCallback;
import callbacks.ResultHandler;
import app.camera2.UiCallbackHandler;
import callbacks.UriResultCallback;
import captions.CaptionFormatter;
import app.input.ItemClickAdapter;
import app.input.PermissionRationaleListener;
import contracts.ResultContract;
import app.crop.ImageCropContract;
import databinding.FragmentSubmissionsPostBinding;
import app.dialog.ConfirmDialogFragment;
import app.dialog.InfoDialogFragment;
import app.imagegrid.ImageGridAdapter;
import data.DataSource;
import androidx.activity.result.contract.ActivityResultContracts;
import keyboard.ViewUtils;
import app.listeners.DataCallback;
import app.listeners.Enableable;
import listeners.SelectionListener;

import gallery.ImageSelectionListener;
import app.listeners.ViewClickListener;
import location.LocationTracker;
import logging.Logger;
import maps.PickLocation;
import menus.ConsumerAdapterB;
import permissions.PermissionUtils;
import app.post.ui.BackOrStoragePermissionListener;
import app.post.ui.CheckedChangeListener;
import app.post.ui.GalleryImageListener;
import app.post.ui.GalleryPresenter;
import app.post.ui.InjectedFragment;
import app.post.ui.NavigationClickListener;
import app.post.ui.PostFragmentArgs;
import app.post.ui.PostResultCallback;
import app.post.ui.ToggleVisibilityListener;
import rationale.LocationRationaleListener;
import gallery.ImageDataSource;
import app.base.AppFragment;
import app.expansion.ResourceUtils;
import app.features.click.ChildClickListener;
import app.features.click.GroupClickListener;
import storage.FileHelper;
import app.text.StringUtils;
import app.lucid.util.LucidUtils;
import views.ViewTagUtils;

/**
 * Besides the fragment lifecycle, it serves as the presenter's view (the on* callbacks), the
 * grid's click and selection listener, and the back handler through isEnabled.
 */
public class PostFragment extends
        InjectedFragment implements
        GalleryImageListener,
        Enableable,
        DataCallback,
        ViewClickListener,
        SelectionListener,
        ImageSelectionListener {

    /**
     * Fixed to zero by the static initializer below.
     */
    public static final int PLACEHOLDER_CODE;

    static {
        PLACEHOLDER_CODE = 0;
    }

    /**
     * Assigned in onCreateView; every view access in this class goes through it, so view-touching
     * methods need the view to exist.
     */
    public FragmentSubmissionsPostBinding binding;

    /**
     * Does the image storage and posting work; attached in onViewCreated and onStart and detached
     * in onDestroyView, and its results arrive in the on* callback methods.
     */
    public GalleryPresenter presenter;

    public ImageGridAdapter imageAdapter;

    /**
     * Attached images in grid order, shared with the adapter through its data source; an entry
     * whose uid is null has not been uploaded yet.
     */
    public List<GalleryImage> images;

    /**
     * Grid positions picked while in selection mode; the adapter reads it through its selection
     * source, and doRemoveSelectedImages consumes it.
     */
    public Set<Integer> selectedPositions;

    /**
     * Names the per-item storage directory through FileHelper.getItemDir; it starts as the
     * argument id, a restored id or a "tmp_" id, and becomes the server uid in onSubmissionPosted.
     */
    public String itemId;

    public int selectedEntityIndex;

    /**
     * Its listening flag keeps updates from being registered twice, and submitPost reads it to
     * decide whether to wait for a fix.
     */
    public LocationTracker locationListener;

    /**
     * Fix used for the submission coordinates; restored from saved state, cleared by
     * getDeviceLocation, and while it is null with the tracker listening, submitPost waits instead
     * of posting.
     */
    public Location lastLocation;

    /**
     * Path of the file the camera app writes into; it is saved in the instance state so
     * onActivityResult can still find it if the fragment was recreated while the camera was open.
     */
    public String lastPhotoPath = null;

    /**
     * Cleared by getDeviceLocation and carried across recreation through saved state.
     */
    public boolean useMapLocation = false;

    /**
     * Waits on a background thread for a location fix and then re-runs submitPost on the main
     * thread; it holds the fragment weakly so a pending task does not keep a closed screen alive.
     */
    @SuppressLint("StaticFieldLeak")
    public static class LocationWaitTask extends AsyncTask<Context, Void, Boolean> {

        public final WeakReference<PostFragment> fragmentRef;

        public LocationWaitTask(PostFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            PostFragment fragment = fragmentRef.get();
            // The fragment may already be collected or detached when the task starts, and then no
            // dialog can be shown.
            if (fragment == null || !fragment.isAdded()) {
                return;
            }

            String message = ResourceUtils.getString(
                    R.string.submissions_waiting_for_location);
            fragment.showProgressDialog(message);
        }

        @Override
        public Boolean doInBackground(Context... params) {
            try {
                // Short initial wait, then wait until 5 seconds have passed in total
                long startTime = Calendar.getInstance().getTimeInMillis();
                // Elapsed time is always measured from startTime, so the second loop only tops the
                // total up to 5000 ms. For example, the first loop ends near 1500 ms and the
                // second then runs about 14 more sleeps of 250 ms.
                while (Calendar.getInstance().getTimeInMillis() - startTime < 1500L) {
                    Thread.sleep(250L);
                }

                PostFragment fragment = fragmentRef.get();
                // The location is checked only once, after the short wait; a fix that arrives
                // during the longer loop does not shorten it.
                Location location = fragment != null ? fragment.lastLocation : null;
                if (location != null) {
                    Logger.debug("waitForLocation, found in initial sleep...");
                    return Boolean.TRUE;
                }

                while (Calendar.getInstance().getTimeInMillis() - startTime < 5000L) {
                    Thread.sleep(250L);
                }

                return Boolean.FALSE;

            } catch (InterruptedException e) {
                Logger.error("waitForLocation, thread interrupted...");
                return Boolean.FALSE;
            }
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            PostFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }

            CaptionFormatter.dismissDialog(fragment.getChildFragmentManager(), "_progress_dialog");
            // Stopping the tracker clears its listening flag, so the submitPost call below posts
            // with whatever location exists instead of starting another wait task. onPostExecute
            // does not read the Boolean result; it retries the same way in both cases.
            fragment.stopListeningForLocation();

            // If waitForLocation returns, then try to postSubmission() again...
            fragment.submitPost();
        }

        @Override
        public void onCancelled(Boolean aBoolean) {
            // Cancellation performs the same cleanup as completion but does not resubmit.
            super.onCancelled(aBoolean);

            PostFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }

            CaptionFormatter.dismissDialog(fragment.getChildFragmentManager(), "_progress_dialog");
            fragment.stopListeningForLocation();
        }
    }

    /**
     * Dispatches the attach-image menu actions; the keyboard is hidden first so it does not cover
     * the picker or dialog that follows.
     */
    public final ViewClickListener clickListener = new ViewClickListener() {

        @Override
        public void onViewClicked(View view) {
            // Hides the keyboard from the root view before any of the actions below run.
            ViewUtils.hideKeyboardFrom(binding.getRoot());

            if (view.getId() == R.id.action_attach_image) {
                requestAddAttachment();

            } else if (view.getId() == R.id.action_take_photo) {
                requestTakePhoto();

            } else if (view.getId() == R.id.action_select_location) {
                selectLocation();

            } else if (view.getId() == R.id.action_device_location) {
                getDeviceLocation();
            }
        }
    };

    /**
     * Starts the PickLocation contract, seeded with the last fix or null; the chosen point is
     * handed to LatLngResultCallback.
     */
    public final ActivityResultLauncher<LatLng> mapLocationLauncher =
            registerForActivityResult(
                    new PickLocation(1),
                    new LatLngResultCallback(this));

    public final ActivityResultLauncher<String> attachImageLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.GetContent(),
                    new UriResultCallback(this, 8));

    /**
     * Assigned in the constructor; onImageSelected launches it with the file Uri string of an
     * existing image, and the result goes to PostResultCallback.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final ActivityResultLauncher<String> imagePickerLauncher;

    /**
     * Activity result contracts must be registered before the fragment is created, which is why
     * these registrations sit in the constructor and in field initializers rather than in
     * onCreate.
     */
    public PostFragment() {
        registerForActivityResult(new ResultContract(), new ResultHandler(this, 5));
        imagePickerLauncher = registerForActivityResult(
                new ImageCropContract(),
                new PostResultCallback(this));
    }

    /**
     * Glide target that receives the decoded square bitmap and passes it, with a file path inside
     * the item directory, to presenter.attachImage; the presenter later reports back through
     * onAttachImage.
     */
    public class AttachImageTarget extends CustomTarget<Bitmap> {

        public final Uri uri;

        public AttachImageTarget(Uri uri, int size) {
            super(size, size);

            this.uri = uri;
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            Bitmap bitmap = resource;

            // The directory is looked up from itemId when the bitmap arrives, not when the load
            // starts.
            final File itemDir = FileHelper.getItemDir(itemId);
            // Wrapping the last path segment in new File and calling getName keeps only its final
            // name part, so a segment such as "a/b.jpg" becomes "b.jpg".
            final File file = new File(
                    itemDir,
                    new File(uri.getLastPathSegment()).getName());

            // Rejects names that still resolve outside the directory. For example, a segment of
            // ".." stays "..", its canonical path is the parent directory, and it lacks the base
            // prefix.
            if (!isWithinDir(itemDir, file)) {
                Logger.warn("image name does not resolve inside item directory");
                return;
            }

            presenter.attachImage(bitmap, file.getPath());
        }

        @Override
        public void onLoadCleared(android.graphics.drawable.Drawable placeholder) {
        }
    }

    /**
     * Compares canonical paths, so "." and ".." parts and links are resolved first. The trailing
     * separator keeps a sibling such as "items/abc2" from matching the base "items/abc/", and it
     * also makes the directory itself fail the test; any IOException counts as outside.
     */
    private static boolean isWithinDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds the state that has to exist before the view: the tracker, the restored lists and id,
     * and the adapter wired to the live images and selection.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        locationListener = new LocationTracker(requireActivity());

        if (savedInstanceState != null) {
            // Keys match the ones written in onSaveInstanceState; the selection and location are
            // restored later, in onViewCreated.
            itemId = savedInstanceState.getString("_item_id");
            images = savedInstanceState.getParcelableArrayList("_images");
            lastPhotoPath = savedInstanceState.getString("_last_photo_path");
        }

        // Both collections are made non-null here, so the rest of the class never checks them for
        // null.
        if (images == null) {
            images = new ArrayList<>();
        }

        if (selectedPositions == null) {
            selectedPositions = new HashSet<>();
        }

        // The id from the arguments overrides any restored one; without an argument a restored
        // temporary id is kept, and otherwise a fresh temporary id is generated.
        String argItemId = requireArguments().getString("_item_id");
        if (argItemId != null) {
            itemId = argItemId;
        } else if (itemId == null) {
            // Example: a new post started at 1700000000000 ms gets the id "tmp_1700000000000"
            // until the server assigns a uid.
            itemId = "tmp_" + System.currentTimeMillis();
        }

        imageAdapter = new ImageGridAdapter(requireActivity(), Glide.with(this));
        // Grid tiles are resolved against this directory Uri; onSubmissionPosted changes it when
        // the directory moves.
        imageAdapter.basePath = Uri.fromFile(FileHelper.getItemDir(itemId)).toString();
        imageAdapter.addEnabled = true;
        imageAdapter.selectionMode = false;
        imageAdapter.notifyDataSetChanged();

        // Reads the images field on each call, so the grid follows adds, removes and a restored
        // list once notifyDataSetChanged runs.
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

        // Reports 1 for a selected position and 0 otherwise. Its count is the number of selected
        // positions, not the grid size, and updateTitle relies on that count.
        imageAdapter.selection = new DataSource<Integer>() {
            @Override
            public Integer getDataItemAt(int position) {
                return selectedPositions.contains(position) ? 1 : 0;
            }

            @Override
            public int getDataCount() {
                return selectedPositions.size();
            }
        };

        // Upper limit of tiles the grid offers an add tile for; the same resource also caps
        // additions in onAttachImage, addImageFromUri and showImageMenu.
        imageAdapter.maxCount = ResourceUtils.getInteger2(R.integer.submissions_maximum_images);
        imageAdapter.clickListener = this;
        imageAdapter.listener = this;
    }

    /**
     * Wires the toolbars, switches and species list, then restores the selection and location,
     * which need the binding that only exists from this point on.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Attaching here lets presenter callbacks reach this view; onStart re-attaches it if
        // onDestroyView detached it.
        presenter.attachView(this);

        binding.appBarLayout.bringToFront();

        binding.appBar.setNavigationOnClickListener(new BackOrStoragePermissionListener(this, 0));
        binding.appBar.setOnMenuItemClickListener(new UiCallbackHandler(this, 6));

        binding.bottomAppBar.replaceMenu(R.menu.post_submission_bottom_menu);
        binding.bottomAppBar.setNavigationOnClickListener(NavigationClickListener.INSTANCE);
        binding.bottomAppBar.setOnMenuItemClickListener(new ConsumerAdapterB(this, 5));

        binding.fab.setOnClickListener(new ItemClickAdapter(this, 4));

        // The listener is set before setChecked, so a stored true value runs it just as a user
        // toggle would.
        binding.content.locationSwitch.setOnCheckedChangeListener(new ToggleVisibilityListener(this));

        // Note: default value is false
        boolean shareLocation = requireContext().getSharedPreferences(
                "submissions",
                Context.MODE_PRIVATE).getBoolean("_send_location", false);
        // The stored value was saved by submitPost on the last valid send.
        binding.content.locationSwitch.setChecked(shareLocation);

        binding.content.contactSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this));

        // Note: default value is false
        boolean shareContact = requireContext().getSharedPreferences(
                "submissions",
                Context.MODE_PRIVATE).getBoolean("_send_contact", false);
        binding.content.contactSwitch.setChecked(shareContact);

        // Restored here rather than in onCreate because setSelectionMode changes views through the
        // binding.
        if (savedInstanceState != null) {
            boolean selectionMode = savedInstanceState.getBoolean("_image_grid_selection_mode", false);

            ArrayList<Integer> positions = savedInstanceState.getIntegerArrayList("_image_grid_selection_set");
            HashSet<Integer> selection = new HashSet<>();
            // A null or empty list leaves an empty selection.
            if (LucidUtils.isNotEmpty(positions)) {
                selection.addAll(positions);
            }

            // The field is replaced, and the adapter's selection source sees the new set because
            // it reads the field on each call.
            selectedPositions = selection;
            setSelectionMode(selectionMode);

            useMapLocation = savedInstanceState.getBoolean("_use_map_location", false);
            lastLocation = savedInstanceState.getParcelable("_last_location");
        }

        PostFragmentArgs args = PostFragmentArgs.fromBundle(getArguments());

        String entityName = args.getSpeciesName();
        int selected = -1;

        selectedEntityIndex = -1;

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                requireActivity(),
                R.layout.input_list_item);

        // Only candidate entities from the settings are offered; if the database load throws, the
        // list is empty and the dropdown holds only the "other" entry.
        Set<Integer> entityIds = AppFragment.getSettings().getCandidateEntityIds();

        List<Entity> entities;
        try {
            entities = LucidApplication.getInstance().getDatabaseHelper().getEntityDao().getEntities(entityIds);
        } catch (SQLException e) {
            Logger.error(e, "error loading entities: %s", e.getMessage());
            entities = new ArrayList<>();
        }

        int idx = 0;
        // Adapter positions line up with idx because names are added in the same order. Matching
        // ignores case, and a later duplicate name overrides an earlier one. Example: entities A
        // and B with speciesName "b" gives selected = 1 and the entries A, B, other.
        for (Entity entity : entities) {
            String name = CaptionFormatter.getEntityName(entity);
            adapter.add(name);

            if (name.equalsIgnoreCase(entityName)) {
                selected = idx;
            }
            idx++;
        }

        // Appended after the loop, so the preselected index never refers to it.
        adapter.add(getString(R.string.other));

        Logger.debug("selected: %d", selectedEntityIndex);

        binding.content.speciesInput.setAdapter(adapter);

        if (selected >= 0) {
            // Passing false sets the text without filtering the dropdown list.
            binding.content.speciesInput.setText(adapter.getItem(selected).toString(), false);
        }

        // Both contact fields are prefilled from the values submitPost stored, with an empty
        // string when nothing was saved.
        binding.content.contactNameInput.setText(
                requireContext().getSharedPreferences(
                        "submissions",
                        Context.MODE_PRIVATE).getString("_contact_name", ""));

        binding.content.contactEmailInput.setText(
                requireContext().getSharedPreferences(
                        "submissions",
                        Context.MODE_PRIVATE).getString("_contact_email", ""));

        setImagesLayoutVisible(true);

        // The location row follows the switch state, which may have been set from the stored
        // preference above.
        boolean hasLocation = binding.content.locationSwitch.isChecked();
        binding.content.locationLayout.setVisibility(hasLocation ? View.VISIBLE : View.GONE);

        boolean hasContact = binding.content.contactSwitch.isChecked();
        setContactFieldsVisible(hasContact);

        updateTitle();
    }

    /**
     * These keys must match the reads in onCreate and onViewCreated; the lists are copied into
     * ArrayLists because a Bundle stores only that form.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("_item_id", itemId);
        outState.putParcelableArrayList("_images", LucidUtils.toArrayList(images));
        outState.putBoolean("_image_grid_selection_mode", imageAdapter.selectionMode);
        outState.putIntegerArrayList("_image_grid_selection_set", LucidUtils.toArrayList(selectedPositions));
        outState.putParcelable("_last_location", lastLocation);
        outState.putBoolean("_use_map_location", useMapLocation);
        outState.putString("_last_photo_path", lastPhotoPath);
    }

    /**
     * Stopping updates here keeps the tracker from delivering fixes to a fragment whose views are
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        stopListeningForLocation();

        // The check avoids a second detach; onStart re-attaches it when the fragment returns.
        if (presenter.isAttached()) {
            presenter.detachView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!presenter.isAttached()) {
            presenter.attach(this);
        }
    }

    /**
     * Runs after onCreate, so the adapter handed to the grid already exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.fragment_submissions_post,
                container,
                false);

        this.binding = FragmentSubmissionsPostBinding.bind(v);

        // The column count comes from a resource, so it can differ per screen configuration.
        int numColumns = getResources().getInteger(R.integer.image_grid_number_columns);
        binding.content.imageGridView.setLayoutManager(new GridLayoutManager(requireActivity(), numColumns));
        binding.content.imageGridView.setAdapter(imageAdapter);

        // The location field is display-only: no keyboard, focus, cursor or copy/paste
        binding.content.locationLatlngInput.setFocusable(false);
        // TYPE_NULL stops a soft keyboard from opening; the lines below also remove focus, clicks
        // and the cursor.
        binding.content.locationLatlngInput.setInputType(InputType.TYPE_NULL);

        final TextView latLngInput = binding.content.locationLatlngInput;
        latLngInput.setFocusable(false);
        latLngInput.setFocusableInTouchMode(false);
        latLngInput.setClickable(false);
        latLngInput.setLongClickable(false);
        latLngInput.setCursorVisible(false);

        return binding.getRoot();
    }

    /**
     * The FAB submits, an image tile is toggled or opened by the position stored in its tag, and
     * the add tile opens the attach menu.
     */
    @Override
    public void onViewClicked(View view) {
        if (view.getId() == R.id.fab) {
            Logger.debug("fab clicked...");

            submitPost();

        } else if (view.getId() == R.id.image_layout) {
            int position = ViewTagUtils.getIntTag(view, R.id.position);
            onImageSelected(position);

        } else if (view.getId() == R.id.add_image_layout) {
            showImageMenu();
        }
    }

    /**
     * Acts as the back handler and returns true on every branch. It first leaves selection mode;
     * otherwise it asks before discarding a post that has content, or closes right away.
     */
    @Override
    public boolean isEnabled() {
        if (imageAdapter.selectionMode) {
            selectedPositions.clear();
            setSelectionMode(false);
            updateTitle();
            return true;

        } else {
            Logger.info("isModelDirty...");

            // The post counts as changed when it has at least one image or a non-empty message;
            // species, location and contact fields are not considered.
            boolean isDirty = images.size() > 0 ||
                    StringUtils.isNotEmpty(buildSubmission().message);
            if (isDirty) {
                Logger.debug("showDiscardChangesDialog...");

                // Code 3001 comes back through onDataReady, where a confirmation closes the screen
                // as cancelled.
                ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                        3001,
                        getString(R.string.confirm_discard_changes_message));
                dialog.requireArguments().putString("_positive_text", getString(R.string.button_discard));
                dialog.requireArguments().putString("_negative_text", getString(R.string.button_cancel));

                dialog.show(getChildFragmentManager(), "_confirm_dialog");
                return true;

            } else {
                finishWithResult(false);
                return true;
            }
        }
    }

    /**
     * Results from the confirm and info dialogs. 3000 is the success dialog, 3001 the discard
     * confirmation, 3002 the removal of selected images, 3003 re-runs submitPost, 3004 is the
     * submission retry and 3005 the image retry or defer. Every code except 3004 and 3005 needs
     * RESULT_OK to act.
     */
    @Override
    public void onDataReady(int requestCode, int resultCode, Serializable data) {
        Logger.debug("onDialogResult, requestCode: %d resultCode: %d",
                requestCode,
                resultCode);

        if (3002 == requestCode &&
                Activity.RESULT_OK == resultCode) {
            doRemoveSelectedImages();

        } else if (3001 == requestCode &&
                Activity.RESULT_OK == resultCode) {
            finishWithResult(false);

        } else if (3000 == requestCode &&
                Activity.RESULT_OK == resultCode) {
            finishWithResult(true);

        } else if (3003 == requestCode &&
                Activity.RESULT_OK == resultCode) {
            submitPost();

        } else if (3004 == requestCode) {
            // A retry reposts right away, without validation or the location wait; cancelling
            // closes as not okay, which deletes the item directory when it holds images.
            if (Activity.RESULT_OK == resultCode) {
                Logger.debug("retryPostSubmission...");
                showProgressMessage(1001);
                presenter.postSubmission(buildSubmission());

            } else {
                finishWithResult(false);
            }

        } else if (3005 == requestCode) {
            // Captured before either branch, because postImages and the save both work under the
            // current item id.
            final String id = itemId;

            if (Activity.RESULT_OK == resultCode) {
                postImages(id);

            } else {
                // Choosing "later" saves the images that have no uid yet; the presenter's
                // onImagesSaved then closes as okay, so the directory is kept.
                Logger.debug("saveImages: %s", id);
                List<GalleryImage> pending = new ArrayList<>();
                for (GalleryImage galleryImage : images) {
                    if (null == galleryImage.getUid()) {
                        pending.add(galleryImage);
                    }
                }

                presenter.saveImages(id, pending);
            }
        }
    }

    /**
     * Checks storage permission, then camera permission, and only then creates the output file and
     * starts the camera with request code 2002.
     */
    public final void requestTakePhoto() {
        Logger.debug("requestTakePhoto....");

        // Each missing permission leads to a request and returns; the camera permission result
        // re-enters here through onRequestPermissionsResult.
        if (!hasStoragePermission()) {
            requestStorageWritePermission();

        } else if (ContextCompat.checkSelfPermission(requireActivity(), "android.permission.CAMERA") != 0) {
            requestCameraPermission();

        } else {
            // Installs a VM policy built with no detections, which replaces any VM policy set
            // earlier for the rest of the process.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

            File imageFile;
            try {
                // createTempFile appends a random part between prefix and suffix, giving a name
                // like "JPEG_1700000000000_<random>.jpg" in the app's external Pictures directory.
                imageFile = File.createTempFile(
                        "JPEG_" + System.currentTimeMillis() + "_",
                        ".jpg",
                        requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            } catch (IOException e) {
                Logger.error(e, "error creating imageFile for capture");
                return;
            }

            // The path is stored before the camera starts, because the result carries no path and
            // onActivityResult reads it from this field.
            Logger.info("lastPhotoPath: %s", lastPhotoPath = imageFile.getPath());

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // When no camera app can handle the intent, nothing is launched and the empty file
            // stays in place.
            if (takePictureIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
                // The authority must match a FileProvider declared for this package, or
                // getUriForFile throws; the content Uri lets the camera app write the file.
                String authority = requireActivity().getPackageName() + ".fileprovider";
                Uri imageUri = FileProvider.getUriForFile(requireActivity(), authority, imageFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // The camera screen crops the photo before it comes back.
                takePictureIntent.putExtra("_crop_image", true);

                startActivityForResult(takePictureIntent, 2002);
            }
        }
    }

    /**
     * Only a successful camera capture is handled here; it turns the stored path back into a file
     * Uri and loads it like a picked image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("onActivityResult, request: %d result: %d",
                requestCode,
                resultCode);

        if (requestCode == 2002 &&
                resultCode == Activity.RESULT_OK) {
            Uri imageUri = Uri.fromFile(new File(lastPhotoPath));
            addImageFromUri(imageUri);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 2005 follows requestLocationPermission and 2004 follows requestCameraPermission; other codes
     * are only logged.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        Logger.debug("onRequestPermissionsResult, requestCode: %d", requestCode);

        if (2005 == requestCode) {
            // This happens after requestLocationPermission()
            boolean granted = PermissionUtils.allGranted(grantResults);
            if (granted) {
                startListeningForLocation();

            } else {
                // Unchecking the switch fires its change listener, so the UI treats the location
                // as turned off.
                binding.content.locationSwitch.setChecked(false);
            }

        } else if (2004 == requestCode) {
            // This happens after requestCameraPermission()
            boolean granted = PermissionUtils.allGranted(grantResults);
            if (granted) {
                // Re-enters requestTakePhoto, which checks the permissions again and then opens
                // the camera.
                requestTakePhoto();
            }
        }
    }

    /**
     * Reached after the "later" choice in the image error dialog; finishing as okay keeps the
     * saved item directory.
     */
    @Override
    public void onImagesSaved() {
        Logger.debug("onImagesSaved");

        finishWithResult(true);
    }

    /**
     * Opens the content picker only after storage permission is in place; otherwise it asks for
     * the permission and the user has to tap again.
     */
    void requestAddAttachment() {
        Logger.debug("requestAddAttachment....");

        if (!hasStoragePermission()) {
            requestStorageWritePermission();

        } else {
            attachImageLauncher.launch("image/*");
        }
    }

    /**
     * Stops device updates so a later fix does not overwrite the point picked on the map; the
     * picker opens centered on the last fix when one exists.
     */
    void selectLocation() {
        Logger.debug("selectLocation...");

        stopListeningForLocation();

        LatLng lastLatLng = null;
        if (null != lastLocation) {
            lastLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        }

        mapLocationLauncher.launch(lastLatLng);
    }

    /**
     * Clearing lastLocation shows the waiting text and makes submitPost wait for a fresh fix
     * instead of reusing the old one.
     */
    void getDeviceLocation() {
        Logger.debug("getDeviceLocation...");

        lastLocation = null;
        useMapLocation = false;

        startListeningForLocation();
    }

    /**
     * Either fine or coarse permission is enough to listen, but the request asks only for fine; a
     * granted request comes back here through code 2005.
     */
    public final void startListeningForLocation() {
        Logger.debug("startListeningForLocation...");

        if (!(ContextCompat.checkSelfPermission(requireActivity(), "android.permission.ACCESS_FINE_LOCATION") == 0
                || ContextCompat.checkSelfPermission(requireActivity(), "android.permission.ACCESS_COARSE_LOCATION") == 0)) {
            requestLocationPermission();
            return;
        }

        // Already listening means nothing is registered again; only the displayed text is
        // refreshed.
        if (locationListener != null &&
                !locationListener.listening) {

            // Fixes from the tracker are delivered through this callback.
            locationListener.callback = new PostResultCallback(this);

            try {
                LocationManager locationManager = locationListener.getLocationManager(locationListener.context);
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    try {
                        Logger.debug("requesting gps location updates...");
                        // Minimum interval 30000 ms and minimum distance 10 m between updates.
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                30000L,
                                10.0F,
                                locationListener);
                        locationListener.setProvider(LocationManager.GPS_PROVIDER);
                        locationListener.listening = true;

                    } catch (SecurityException e) {
                        Logger.error(e, "exception: %s ", e.getMessage());
                    }
                }

                // Network is only used when gps updates could not be requested
                if (!locationListener.listening &&
                        locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    try {
                        Logger.debug("requesting network location updates...");
                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                30000L,
                                10.0F,
                                locationListener);
                        locationListener.setProvider(LocationManager.NETWORK_PROVIDER);
                        locationListener.listening = true;

                    } catch (SecurityException e) {
                        Logger.error(e, "exception: %s ", e.getMessage());
                    }
                }

            } catch (SecurityException e) {
                Logger.error(e, "exception: %s ", e.getMessage());
            }
        }

        // Runs even when no provider could be registered, so the field shows either the known
        // coordinates or the waiting message.
        updateLocationText();
    }

    /**
     * Safe to call repeatedly: it does nothing unless the tracker is listening.
     */
    public final void stopListeningForLocation() {
        Logger.debug("stopListeningForLocation...");

        LocationTracker tracker = locationListener;
        if (tracker != null &&
                tracker.listening) {
            try {
                tracker.getLocationManager(tracker.context).removeUpdates(tracker);
            } catch (SecurityException e) {
                Logger.error(e, "exception: %s ", e.getMessage());
            } finally {
                // The flag is reset in finally, even if removeUpdates throws, so a later start
                // registers again.
                tracker.listening = false;
            }
        }
    }

    /**
     * When the system says a rationale should be shown, an indefinite snackbar explains it and its
     * OK action is handled by BackOrStoragePermissionListener; otherwise the permission is
     * requested directly with code 2003.
     */
    public final void requestStorageWritePermission() {
        Logger.debug("requestStorageWritePermission....");

        if (ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(),
                "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Snackbar snackbar = Snackbar.make(
                    requireActivity().findViewById(R.id.content),
                    R.string.write_permission_justification,
                    Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("OK",
                    new BackOrStoragePermissionListener(this, 1));
            snackbar.show();

        } else {
            ActivityCompat.requestPermissions(
                    requireActivity(),
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    2003);
        }
    }

    /**
     * Same pattern as the storage request, with PermissionRationaleListener on the snackbar and
     * code 2004 for the direct request.
     */
    void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(),
                "android.permission.CAMERA")) {
            Snackbar snackbar = Snackbar.make(
                    requireActivity().findViewById(R.id.content),
                    R.string.camera_permission_justification,
                    Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("OK", new PermissionRationaleListener(this, 5));
            snackbar.show();

        } else {
            ActivityCompat.requestPermissions(
                    requireActivity(),
                    new String[]{"android.permission.CAMERA"},
                    2004);
        }
    }

    /**
     * Same pattern, with LocationRationaleListener on the snackbar and code 2005 for the direct
     * request.
     */
    void requestLocationPermission() {
        Logger.debug("requestLocationPermission....");

        if (ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(),
                "android.permission.ACCESS_FINE_LOCATION")) {
            Snackbar snackbar = Snackbar.make(
                    requireActivity().findViewById(R.id.content),
                    R.string.location_permission_justification,
                    Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("OK",
                    new LocationRationaleListener(this, 3));
            snackbar.show();

        } else {
            ActivityCompat.requestPermissions(
                    requireActivity(),
                    new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                    2005);
        }
    }

    /**
     * The progress dialog is closed first so the error dialog is not left behind it.
     */
    @Override
    public void showError(String message, Throwable error) {
        super.showError(message, error);

        if (hasProgressDialog("_progress_dialog")) {
            CaptionFormatter.dismissDialog(getChildFragmentManager(), "_progress_dialog");
        }

        showErrorDialog(
                getString(R.string.dialog_error),
                message);
    }

    /**
     * Runs once the submission exists on the server: the local item is re-keyed to the returned
     * uid, then either image uploads begin or success is shown.
     */
    @Override
    public void onSubmissionPosted(Submission submission) {
        Logger.debug("onSubmissionPosted: %s", submission);
        final String newId = submission.uid;

        Logger.debug("updateSubmissionId: %s", newId);

        // The old directory has to be looked up before itemId is overwritten; afterwards the same
        // call would return the new one.
        final File oldDir = FileHelper.getItemDir(itemId);
        itemId = newId;
        final File newDir = FileHelper.getItemDir(newId);

        // The rename is skipped when no directory was ever created, for example when no image was
        // attached.
        if (LucidUtils.exists(oldDir)) {
            oldDir.renameTo(newDir);
        }

        imageAdapter.basePath = newDir.getPath();

        if (hasProgressDialog("_progress_dialog")) {
            CaptionFormatter.dismissDialog(getChildFragmentManager(), "_progress_dialog");
        }

        // Example: 3 images with none uploaded starts postImages; 0 images goes straight to the
        // success dialog.
        if (getUploadedImageCount() < getImageCount()) {
            postImages(itemId);
        } else {
            String message = getString(R.string.submissions_success);
            showSuccessDialog(message);
        }
    }

    /**
     * The dialog carries request code 3000, and its OK comes back through onDataReady as
     * finishWithResult(true).
     */
    public final void showSuccessDialog(String message) {
        if (hasProgressDialog("_progress_dialog")) {
            CaptionFormatter.dismissDialog(getChildFragmentManager(), "_progress_dialog");
        }

        Bundle args = new Bundle();
        args.putInt("_request_code", 3000);
        args.putString("_message", message);

        InfoDialogFragment successDialog = new InfoDialogFragment();
        successDialog.setArguments(args);
        successDialog.requireArguments().putString("_positive_text", getString(R.string.button_ok));

        successDialog.show(getChildFragmentManager(), "_message_dialog");
    }

    /**
     * Called after each image upload. Uploads run one at a time: with 3 images and 2 uploaded, the
     * next pending one is posted; once all 3 have a uid, success is shown.
     */
    @Override
    public void onImagePosted(GalleryImage image) {
        Logger.debug("onImagePosted: %s", image);

        if (getUploadedImageCount() >= getImageCount()) {
            CaptionFormatter.dismissDialog(getChildFragmentManager(), "_progress_dialog");
            String message = getString(R.string.submissions_success);
            showSuccessDialog(message);

        } else {
            postImages(itemId);
        }
    }

    /**
     * Offers retry or cancel under code 3004; onDataReady reposts on retry and closes as not okay
     * otherwise.
     */
    @Override
    public void onSubmissionError(String message, Throwable throwable) {
        Logger.error(throwable, "onSubmissionError: %s", message);

        if (hasProgressDialog("_progress_dialog")) {
            CaptionFormatter.dismissDialog(getChildFragmentManager(), "_progress_dialog");
        }

        // Error dialog with submission retry options...
        ConfirmDialogFragment retryDialog = ConfirmDialogFragment.newInstance(
                3004,
                message);
        retryDialog.requireArguments().putString("_title", getString(R.string.submissions_error_submission));
        retryDialog.requireArguments().putString("_message_2", getString(R.string.submissions_retry_or_later));
        retryDialog.requireArguments().putString("_positive_text", getString(R.string.button_retry));
        retryDialog.requireArguments().putString("_negative_text", getString(R.string.button_cancel));

        retryDialog.show(getChildFragmentManager(), "_confirm_dialog");
    }

    /**
     * The presenter has already written the image file, so when the limit is reached the file is
     * removed instead of being left orphaned. Example: with a maximum of 5 and 5 images listed,
     * the new file is deleted.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onAttachImage(GalleryImage image) {
        Logger.debug("onAttachImage: %s", image);

        try {
            int maxImages = ResourceUtils.getInteger(
                    R.integer.submissions_maximum_images);
            boolean maxReached = (images.size() >= maxImages);

            if (maxReached) {
                File file = new File(
                        FileHelper.getItemDir(itemId),
                        image.getFilename());
                presenter.removeImage(file.getPath());

            } else {
                // Notifies the grid only when the list actually changed.
                if (images.add(image)) {
                    imageAdapter.notifyDataSetChanged();
                }
            }
        } finally {
            // Runs in finally so the image section is visible even if the limit lookup or the add
            // throws.
            setImagesLayoutVisible(true);
        }
    }

    /**
     * Offers retry or "later" under code 3005; onDataReady uploads again on retry and saves the
     * pending images locally on "later".
     */
    @Override
    public void onImageError(String message, Throwable error) {
        Logger.error(error, "onImageError: %s", message);

        if (hasProgressDialog("_progress_dialog")) {
            CaptionFormatter.dismissDialog(getChildFragmentManager(), "_progress_dialog");
        }

        // Error dialog with image retry options...
        ConfirmDialogFragment retryDialog = ConfirmDialogFragment.newInstance(
                3005,
                message);
        retryDialog.requireArguments().putString("_title", getString(R.string.submissions_error_image));
        retryDialog.requireArguments().putString("_message_2", getString(R.string.submissions_retry_or_later));
        retryDialog.requireArguments().putString("_positive_text", getString(R.string.button_retry));
        retryDialog.requireArguments().putString(
                "_negative_text",
                getString(R.string.button_later));

        retryDialog.show(getChildFragmentManager(), "_confirm_dialog");
    }

    /**
     * Selection mode hides the FAB and the input fields, slides the bottom bar away, shows a close
     * icon and puts the selection menu on the top bar; leaving it reverses each step.
     */
    public void setSelectionMode(boolean selectionMode) {
        Logger.debug("setSelectionViewMode: %b", selectionMode);

        imageAdapter.selectionMode = selectionMode;
        imageAdapter.notifyDataSetChanged();

        if (selectionMode) {
            binding.fab.hide();

            binding.appBar.setNavigationIcon(R.drawable.ic_close_black_24dp);

            binding.content.inputLayout.setVisibility(View.GONE);
            BottomAppBar bottomAppBar = binding.bottomAppBar;
            bottomAppBar.getBehavior().slideDown(bottomAppBar);

        } else {
            binding.fab.show();

            binding.appBar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

            binding.content.inputLayout.setVisibility(View.VISIBLE);
            BottomAppBar bottomAppBar = binding.bottomAppBar;
            bottomAppBar.getBehavior().slideUp(bottomAppBar);
        }

        // The menu is cleared on every call and inflated again only in selection mode, so the
        // normal mode top bar has no menu items.
        binding.appBar.getMenu().clear();

        if (imageAdapter.selectionMode) {
            binding.appBar.inflateMenu(R.menu.image_selection_menu);
        }
    }

    public void setImagesLayoutVisible(boolean visible) {
        binding.content.imagesLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 1001 shows the submission message and 1002 the image progress; any other type shows nothing.
     */
    public void showProgressMessage(int type) {
        String message;

        if (1001 == type) {
            message = getString(R.string.submissions_post_submission);

        } else if (1002 == type) {
            // Counts from one, so with 1 of 3 images uploaded the message reports image 2 of 3.
            message = getString(
                    R.string.submissions_post_images,
                    (getUploadedImageCount() + 1),
                    getImageCount());

        } else {
            return;
        }

        showProgressDialog(message);
    }

    /**
     * At the limit only a warning is shown; otherwise a bottom sheet offers the camera and picker
     * actions and states the limit in its hint.
     */
    public void showImageMenu() {
        Logger.debug("showImageMenu....");

        ViewUtils.hideKeyboard(requireActivity());

        int maxImages = getResources().getInteger(R.integer.submissions_maximum_images);

        // The adapter count is images.size(), read through its data source.
        boolean maxReached = imageAdapter.getDataCount() >= maxImages;

        if (maxReached) {
            showErrorDialog(
                    null,
                    getString(
                            R.string.submissions_warning_maximum_attachments,
                            maxImages));

        } else {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireActivity());
            View layout = requireActivity().getLayoutInflater().inflate(R.layout.sheet_attach_image_menu, null);

            TextView textView = layout.findViewById(R.id.hint_text);
            textView.setText(getString(R.string.submissions_menu_attach_images_hint, maxImages));

            ViewGroup takePhoto = layout.findViewById(R.id.action_take_photo);
            takePhoto.setOnClickListener(new ChildClickListener(this, bottomSheetDialog, 1));

            ViewGroup attachImage = layout.findViewById(R.id.action_attach_image);
            attachImage.setOnClickListener(new GroupClickListener(this, bottomSheetDialog, 1));

            bottomSheetDialog.setContentView(layout);
            bottomSheetDialog.show();
        }
    }

    /**
     * In selection mode the title is a plural string built from the number of selected images, and
     * it falls back to 0 if no selection source is set.
     */
    public final void updateTitle() {
        if (imageAdapter.selectionMode) {
            int size = 0;

            DataSource<Integer> selectOptions = imageAdapter.selection;
            if (selectOptions != null) {
                size = selectOptions.getDataCount();
            }

            String title = getResources().getQuantityString(
                    R.plurals.image_selections,
                    size,
                    size);

            binding.appBar.setTitle(title);

        } else {
            binding.appBar.setTitle(R.string.title_post_submission);
        }
    }

    public int getImageCount() {
        return images.size();
    }

    /**
     * An image counts as uploaded once it has a non-null uid.
     */
    public int getUploadedImageCount() {
        int uploadCount = 0;

        for (GalleryImage galleryImage : images) {
            if (null != galleryImage.getUid()) {
                uploadCount += 1;
            }
        }
        return uploadCount;
    }

    /**
     * Posts only the first image without a uid; the rest follow one by one through onImagePosted.
     * It needs at least one pending image, which onSubmissionPosted and onImagePosted check before
     * calling it.
     */
    public final void postImages(String id) {
        Logger.debug("postImages: %s", id);
        List<GalleryImage> pending = new ArrayList<>();

        for (GalleryImage galleryImage : images) {
            if (null == galleryImage.getUid()) {
                pending.add(galleryImage);
            }
        }

        showProgressMessage(1002);

        File resultsDir = FileHelper.getItemDir(itemId);
        GalleryImage image = pending.get(0);

        presenter.postImage(
                itemId,
                resultsDir,
                image);
    }

    /**
     * Validates the form, waits for a location when the tracker is still listening, stores the
     * user's choices, and posts the submission.
     */
    public final void submitPost() {
        Logger.debug("postSubmission...");
        ViewUtils.hideKeyboard(requireActivity());

        boolean valid = true;

        // Checks run in the order species, message, contact name, contact email and stop at the
        // first empty field, so only one error shows at a time. Example: a species with an empty
        // message marks only the message, and the contact fields are not checked.
        if (StringUtils.isEmpty(binding.content.speciesInput.getText())) {
            binding.content.speciesLayout.setError("Please select a species");
            valid = false;

        } else {
            binding.content.speciesLayout.setErrorEnabled(false);

            if (StringUtils.isEmpty(binding.content.messageInput.getText())) {
                binding.content.messageLayout.setError("Please enter a message");
                valid = false;

            } else {
                binding.content.messageLayout.setErrorEnabled(false);

                if (binding.content.contactSwitch.isChecked()) {
                    if (StringUtils.isEmpty(binding.content.contactNameInput.getText())) {
                        binding.content.contactNameLayout.setError("Please enter your name");
                        valid = false;

                    } else {
                        binding.content.contactNameLayout.setErrorEnabled(false);

                        if (StringUtils.isEmpty(binding.content.contactEmailInput.getText())) {
                            binding.content.contactEmailLayout.setError("Please enter your email address");
                            valid = false;

                        } else {
                            binding.content.contactEmailLayout.setErrorEnabled(false);
                        }
                    }
                }
            }
        }

        if (!valid) {
            return;
        }

        // With no fix and the tracker listening, LocationWaitTask runs and calls this method again
        // after stopping the tracker. The second pass finds listening false and posts, without
        // coordinates if none arrived.
        if (lastLocation == null) {
            Logger.debug("location not found, keep listening?");
            if (locationListener != null && locationListener.listening) {
                // leave listener running and show progress,
                // because more location updates are requested
                (new LocationWaitTask(this)).execute(requireContext());
                return;
            }
        }

        // Updates stop before posting so the location cannot change after the submission is built.
        stopListeningForLocation();

        // The choices are stored only once validation passes, and onViewCreated reads them back on
        // the next visit.
        saveBooleanPreference("_send_location", binding.content.locationSwitch.isChecked());
        saveBooleanPreference("_send_contact", binding.content.contactSwitch.isChecked());

        saveStringPreference("_contact_name", LucidUtils.getText(binding.content.contactNameInput));
        saveStringPreference("_contact_email", LucidUtils.getText(binding.content.contactEmailInput));

        showProgressMessage(1001);

        Submission submission = buildSubmission();
        presenter.postSubmission(submission);
    }

    /**
     * Coordinates are included only when the location switch is on and a fix exists, and contact
     * details only when the contact switch is on; the image count is the size of the list,
     * uploaded or not.
     */
    public final Submission buildSubmission() {
        Submission submission = new Submission();

        submission.species = LucidUtils.getText(binding.content.speciesInput);
        submission.message = LucidUtils.getText(binding.content.messageInput);
        submission.images = images.size();

        if (binding.content.locationSwitch.isChecked() &&
                lastLocation != null) {
            submission.latitude = lastLocation.getLatitude();
            submission.longitude = lastLocation.getLongitude();
        }

        if (binding.content.contactSwitch.isChecked()) {
            submission.contactName = LucidUtils.getText(binding.content.contactNameInput);
            submission.contactEmail = LucidUtils.getText(binding.content.contactEmailInput);
        }

        String name = Settings.Secure.getString(
                LucidApplication.appContext().getContentResolver(),
                "android_id");

        // The hash of the ANDROID_ID string is widened to a long as the high half, and the fixed
        // value is the low half, so the same device setting always gives the same identifier
        // string.
        submission.deviceIdentifier = new UUID(
                name.hashCode(),
                -2026763534L).toString();

        // Produces "<app
        // name>,version:<release>,api:<sdk>,device:<device>,model:<model>(<product>)".
        StringBuilder b = new StringBuilder();
        b.append(CaptionFormatter.formatText(
                ResourceUtils.getString(R.string.app_name)));
        b.append(",version:" + Build.VERSION.RELEASE);
        b.append(",api:" + Build.VERSION.SDK_INT);
        b.append(",device:" + Build.DEVICE);
        b.append(",model:" + Build.MODEL);
        b.append('(').append(Build.PRODUCT).append(')');
        submission.userAgent = b.toString();

        return submission;
    }

    /**
     * Called by the presenter after it removes an image; the list entry is matched through equals,
     * and the grid is refreshed only if one was found.
     */
    @Override
    public void onRemoveImage(GalleryImage image) {
        Logger.debug("onRemoveImage: %s", image);

        try {
            if (images.remove(image)) {
                imageAdapter.notifyDataSetChanged();
            }

        } finally {
            setImagesLayoutVisible(true);
        }
    }

    /**
     * In selection mode the tap toggles the position; otherwise the image file at that position is
     * opened through the crop contract. Positions outside the list are ignored outside selection
     * mode.
     */
    public final void onImageSelected(int position) {
        Logger.debug("onImageSelected: %d", position);
        if (imageAdapter.selectionMode) {
            if (selectedPositions.contains(position)) {
                // Set has no remove(int), so the position is boxed and removed by value rather
                // than by index.
                selectedPositions.remove(position);
            } else {
                selectedPositions.add(position);
            }

            // Only the tapped tile is redrawn, and the title shows the new count.
            imageAdapter.notifyItemChanged(position);
            updateTitle();

        } else {
            if (position >= 0 && position < images.size()) {
                GalleryImage galleryImage = images.get(position);
                String filename = galleryImage.getFilename();
                File file = new File(FileHelper.getItemDir(itemId), filename);

                String name = Uri.fromFile(file).toString();
                imagePickerLauncher.launch(name);
            }
        }
    }

    /**
     * The keyboard is hidden when the fields go away so it is not left attached to a field that is
     * gone.
     */
    public void setContactFieldsVisible(boolean visible) {
        binding.content.contactNameLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.content.contactEmailLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (!visible) {
            ViewUtils.hideKeyboardFrom(binding.getRoot());
        }
    }

    /**
     * apply writes to disk in the background, and later reads in this process already see the new
     * value.
     */
    public void saveBooleanPreference(String key, Boolean value) {
        SharedPreferences.Editor editor = requireContext().getSharedPreferences(
                "submissions",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void saveStringPreference(String key, String value) {
        SharedPreferences.Editor editor = requireContext().getSharedPreferences(
                "submissions",
                Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Example: latitude 26.1445 and longitude 91.7362 show as "26.14450, 91.73620". The format
     * uses the default locale, so the decimal mark follows the device settings.
     */
    public final void updateLocationText() {
        String strLocation;

        if (lastLocation != null) {
            strLocation = String.format("%.5f, %.5f", lastLocation.getLatitude(), lastLocation.getLongitude());
            binding.content.locationLatlngInput.setText(strLocation);

        } else {
            strLocation = getString(R.string.submissions_waiting_for_location);
            binding.content.locationLatlngInput.setText(strLocation);
        }
    }

    /**
     * Glide loads the Uri, center-crops it to a square of the configured dimension and later
     * delivers it to AttachImageTarget on the main thread; at the limit the image is only logged
     * and dropped.
     */
    public final void addImageFromUri(Uri uri) {
        Logger.debug("addImageFromUri: %s", uri);

        try {
            int maxImages = ResourceUtils.getInteger2(
                    R.integer.submissions_maximum_images);
            boolean maxReached = (images.size() >= maxImages);

            if (maxReached) {
                Logger.warn("maximum images reached...");

            } else {
                int size = ResourceUtils.getInteger(
                        R.integer.submissions_image_dimension);

                RequestBuilder<Bitmap> builder = Glide.with(this).asBitmap();

                builder
                        .apply(RequestOptions.centerCropTransform())
                        .load(uri)
                        .into(new AttachImageTarget(uri, size));
            }

        } finally {
            setImagesLayoutVisible(true);
        }
    }

    /**
     * From API 29 on no write permission is checked; below that, the WRITE_EXTERNAL_STORAGE grant
     * is required.
     */
    public final boolean hasStoragePermission() {
        return Build.VERSION.SDK_INT >= 29 ||
                ContextCompat.checkSelfPermission(requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    /**
     * Only asks the presenter to delete each selected file; the list entries go away when the
     * presenter calls onRemoveImage.
     */
    public final void doRemoveSelectedImages() {
        Logger.debug("doRemoveSelectedImages...");

        try {
            // The loop walks a copy of the selected positions, and the set itself is cleared after
            // the loop.
            ArrayList<Integer> positions = LucidUtils.toArrayList(selectedPositions);
            for (Integer index : positions) {
                GalleryImage galleryImage = images.get(index);
                File file = new File(FileHelper.getItemDir(itemId), galleryImage.getFilename());

                presenter.removeImage(file.getPath());
            }

            // Clear the selection set
            selectedPositions.clear();

        } finally {
            // Leaving selection mode in finally restores the normal layout even if a lookup
            // throws.
            setSelectionMode(false);
        }
    }

    /**
     * Cancelling with at least one image deletes the item directory; an okay finish keeps it.
     */
    public final void finishWithResult(boolean okay) {
        Logger.debug("finish, result: %b", okay);

        if (!okay &&
                images.size() > 0) {

            File dir = FileHelper.getItemDir(itemId);
            try {
                LucidUtils.deleteRecursively(dir);
            } catch (IOException e) {
                Logger.error(e, "Error deleting storageDir: %s", dir);
            }
        }

        Intent intent = requireActivity().getIntent();

        // When the activity was started with the "_post" action, the result is returned to the
        // caller and the activity finishes; otherwise navigation simply goes up from this
        // fragment.
        String action = intent.getStringExtra("_action");
        if ("_post".equals(action)) {
            requireActivity().setResult(okay ? Activity.RESULT_OK : Activity.RESULT_CANCELED);

            requireActivity().finish();

        } else {
            Navigation.findNavController(
                    requireActivity(),
                    R.id.fragment_container).navigateUp();
        }
    }
}
