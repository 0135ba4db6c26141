/*
 * Lets the user attach images to the report held by the hosting ReportInputActivity, either picked
 * through a content chooser or taken with the camera. Each picked or captured image is downscaled
 * and re-encoded as JPEG into the report's cache folder by cacheImageFromUri, wrapped in an
 * ImageItem with a thumbnail and file metadata, and appended to images, which ImageAdapter
 * renders. The images list and adapter are created in onActivityCreated and must exist before any
 * dispatch or add method runs. onResume reloads the report's saved paths into the list and onPause
 * writes the list back into the report's three image slots. currentImagePath is kept in the saved
 * instance state so that a camera result arriving after the fragment is recreated still finds its
 * file.
 */
package app.report.contact;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.ListFragment;

import app.camera.CaptureStates;
import com.belbeza.mobile.ricedoctor.reports.ReportInputActivity;
import com.belbeza.mobile.ricedoctor.reports.model.Report;
import com.belbeza.mobile.ricedoctor_assam.R;
import logging.Logger;
import app.text.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImagePickerFragment extends ListFragment {
    /**
     * Request codes keep activity results (9001, 9002) apart from permission results (101, 102);
     * onActivityResult and onRequestPermissionsResult each match only their own pair.
     */
    private static final int BROWSE_REQUEST_ID = 9001;
    private static final int CAMERA_REQUEST_ID = 9002;
    private static final int BROWSE_PERMISSION_REQUEST_ID = 101;
    private static final int CAMERA_PERMISSION_REQUEST_ID = 102;
    /**
     * Matches the three image slots written in saveImagesToReport; both dispatch methods return
     * without launching anything once the list holds this many items.
     */
    public static final int MAX_IMAGES = 3;

    public ImageAdapter adapter;
    public List<ImageItem> images;
    /**
     * Absolute path of the file the camera app is asked to write into; createImageFile sets it and
     * the camera branch of onActivityResult reads it back.
     */
    public String currentImagePath;

    /**
     * Each accepted branch ends with a Uri for cacheImageFromUri: the content Uri returned by the
     * chooser, or a file Uri built from currentImagePath after a capture. Any other request code,
     * or a result that is not RESULT_OK, goes to the superclass and nothing is cached.
     */
    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info("onActivityResult, requestCode: %d, resultCode: %d", requestCode, resultCode);

        // Browse result
        Uri uri = null;
        if (resultCode == Activity.RESULT_OK && requestCode == BROWSE_REQUEST_ID) {
            uri = data.getData();
            if (uri != null) {
                // try to persist uri access permissions
                try {
                    // takePersistableUriPermission throws SecurityException when the provider did
                    // not offer a persistable grant. The failure is only logged, and the image is
                    // still cached right away, because the cached copy does not depend on later
                    // access to the Uri.
                    int modeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
                    getActivity().getContentResolver().takePersistableUriPermission(uri, modeFlags);
                } catch (SecurityException se) {
                    Logger.warning(se, "onActivityResult, error taking uri permissions: %s",
                            se.getMessage());
                }
            }
        }
        // Camera result
        else if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST_ID) {
            // The capture wrote into the file chosen by createImageFile; without that path there
            // is nothing to read, so the method returns before caching.
            if (currentImagePath == null) {
                Logger.debug("onActivityResult, error null currentImagePath...");
                return;
            }
            // make photo available in the gallery
            File imageFile = new File(currentImagePath);
            Intent gallery = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The same file Uri serves both the media scan broadcast and the caching step below.
            uri = Uri.fromFile(imageFile);
            gallery.setData(uri);
            getActivity().sendBroadcast(gallery);

        } else {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // cache & add the image to the list
        cacheImageFromUri(uri);
    }

    /**
     * Checks one permission at a time. Each missing permission triggers a request and a return,
     * and onRequestPermissionsResult calls back into this method when it is granted. A user below
     * API 29 who lacks both permissions therefore goes through two request rounds before the
     * camera launches.
     */
    public void dispatchTakePictureIntent() {
        Logger.info("dispatchTakePictureIntent...");
        if (images.size() >= MAX_IMAGES) {
            return;
        }
        // check if storage permission is granted
        boolean hasStoragePermissions = false;
        // From API 29 (Q) on, the storage permission is treated as granted and never requested;
        // the capture file lives in the app's own folder from getExternalFilesDir.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            hasStoragePermissions = true;
        } else {
            hasStoragePermissions =
                    ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED;
        }
        if (!hasStoragePermissions) {
            Logger.info("requesting storage permissions...");
            requestPermissions(
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, BROWSE_PERMISSION_REQUEST_ID);
            return;
        }
        // check if camera permission is granted
        boolean hasCameraPermission = android.content.pm.PackageManager.PERMISSION_GRANTED ==
                ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA);
        if (!hasCameraPermission) {
            Logger.info("requesting camera permissions...");
            requestPermissions(
                    new String[]{
                            Manifest.permission.CAMERA
                    }, CAMERA_PERMISSION_REQUEST_ID);
            return;
        }
        // Installs a VM policy built with no detections or penalties, which replaces whatever VM
        // policy the process had before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        File imageFile = null;
        try {
            imageFile = createImageFile();
        } catch (IOException ioe) {
            Logger.error(ioe, "error creating imageFile for capture");
        }
        // If createImageFile threw, the error is already logged and the method ends without
        // launching anything.
        if (imageFile != null) {
            Logger.info("imageFile: %s", imageFile.getAbsolutePath());
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                Logger.info("launching image capture...");
                // The authority is the package name plus ".fileprovider".
                // FileProvider.getUriForFile throws IllegalArgumentException unless a provider
                // with that authority covers the pictures folder.
                String providerId = getActivity().getPackageName() + ".fileprovider";
                Uri imageUri = FileProvider.getUriForFile(getActivity(), providerId, imageFile);
                // With EXTRA_OUTPUT set, the camera writes the full image into that file instead
                // of returning it in the result Intent, so the result handler reads
                // currentImagePath rather than the Intent data.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(takePictureIntent, CAMERA_REQUEST_ID);
            }
        }
    }

    private void dispatchSelectImageIntent() {
        Logger.info("dispatchSelectImageIntent...");
        if (images.size() >= MAX_IMAGES) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, BROWSE_REQUEST_ID);
    }

    // ----------
    /**
     * Caches the image file to the reports folder.
     *
     * @param imageUri the image Uri
     *
     * @return true in case the caching was done successfully, false otherwise
     */
    public final boolean cacheImageFromUri(Uri imageUri) {
        // index is the 1-based position the new image will take, and it is used only for the
        // fallback name; with two images already listed, a blank display name becomes image_3.
        int index = images.size() + 1;
        Report report = ((ReportInputActivity)getActivity()).getReport();
        // Output goes into the report's own cache folder, which is created on demand.
        File reportFolder = ReportStorage.createReportCacheDir(report);
        Logger.info("cacheImageFromUri: %s", imageUri);
        File imageFile = null;
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(
                    getActivity().getContentResolver().openInputStream(imageUri),
                    null,
                    options);

            // Calculate inSampleSize
            int targetWidth = 1280;
            int targetHeight = 960;
            // Example: for a 4000 x 3000 source the halves are 2000 x 1500. 2000 > 1280 and 1500 >
            // 960, so the sample size doubles to 2. Then 1000 > 1280 fails, so it stays at 2 and
            // the decode yields about 2000 x 1500.
            options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            // A fresh stream is opened because the bounds-only decode above has already consumed
            // the first one.
            Bitmap bitmap = BitmapFactory.decodeStream(
                    getActivity().getContentResolver().openInputStream(imageUri),
                    null,
                    options);

            // copy to reports cache folder
            Logger.info("cacheImageFile, bitmap: %s", bitmap);
            // decodeStream returns null for data it cannot decode; the NullPointerException raised
            // here lands in the catch below, which leaves imageFile null so the method returns
            // false.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Logger.info("cacheImageFromUri, size: %d x %d", width, height);
            // Get filename
            String displayName = "";
            Cursor cursor = null;
            try {
                // Asks the provider for the source's display name. If no cursor or no row comes
                // back, displayName stays empty and the index-based fallback below applies.
                cursor = getActivity().getContentResolver().query(imageUri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    displayName =
                            cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (StringUtils.isBlank(displayName)) {
                displayName = "image_" + index;
            }
            // Two sources with the same display name get a numbered suffix so neither output
            // file overwrites the other.
            String baseName = androidx.databinding.a_2.q(displayName);
            File outputFile = new File(reportFolder, baseName + ".jpg");
            // Example with base name B: when B.jpg and B_1.jpg already exist, the loop stops at n
            // = 2 and writes B_2.jpg.
            for (int n = 1; outputFile.exists(); n++) {
                outputFile = new File(reportFolder, baseName + "_" + n + ".jpg");
            }
            Logger.info("cacheImageFile, saving to: %s", outputFile);
            OutputStream os = new FileOutputStream(outputFile);
            // Every source is re-encoded as JPEG at quality 85, whatever its original format,
            // which keeps the .jpg extension chosen above accurate.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
            os.close();
            imageFile = outputFile;
        } catch (Exception e) {
            Logger.error(e, "error reading image from uri: %s", imageUri);
        }

        // The list item points at the cached copy, not at the source Uri. addImage returns false
        // when that path is already listed.
        if (imageFile != null) {
            ImageItem item = new ImageItem(imageFile.getAbsolutePath());
            loadThumbnail(item);
            readMetadata(item);
            return addImage(item);
        }

        return false;
    }

    /**
     * Creates an image file with an unique name within the app external files
     * storage folder.
     *
     * @return the created File instance
     *
     * @throws IOException exception thrown in case the file cannot be created
     */
    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // File.createTempFile inserts a generated part between the prefix and ".jpg", so two
        // captures in the same second still get distinct names; the file is created empty on disk.
        String imageFileName = "JPEG_RD_" + timeStamp + "_";
        // getExternalFilesDir can return null when shared storage is unavailable; createTempFile
        // then falls back to the default temporary directory.
        File storageDir =
                getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );

        // Save a file: path for use with ACTION_VIEW intents
        Uri imageUri = Uri.fromFile(image);
        // Kept on the fragment, and saved in onSaveInstanceState, so the later camera result can
        // find the file even if the fragment was recreated in between.
        currentImagePath = imageUri.getPath();

        return image;
    }

    /**
     * Used to restore the report's saved paths. A path whose file no longer exists is skipped with
     * a warning, so that image leaves the list and, at the next saveImagesToReport, the report
     * too.
     */
    public final boolean addImageFromPath(String path) {
        File imageFile = new File(path);
        if (!imageFile.exists()) {
            Logger.warning("imageFile not found: %s", imageFile.getAbsolutePath());
            return false;
        }

        ImageItem item = new ImageItem(imageFile.getAbsolutePath());
        loadThumbnail(item);
        readMetadata(item);
        return addImage(item);
    }

    /**
     * ImageItem equality is by path, so adding the same file twice returns false. onResume relies
     * on this because it re-adds every saved path each time the fragment resumes.
     */
    public final boolean addImage(ImageItem item) {
        if (!images.contains(item)) {
            images.add(item);
            adapter.notifyDataSetChanged();
            getListView();
            // The list height is recomputed by hand after the row count changes.
            updateListHeight(getListView());
            return true;
        }
        return false;
    }

    /**
     * Failures are only logged and leave thumbnail null; setImageBitmap(null) in the adapter then
     * shows an empty image view for that row.
     */
    public final void loadThumbnail(ImageItem item) {
        try {
            // first decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(item.path, options);

            // calculate inSampleSize
            int targetWidth = 120;
            int targetHeight = 120;
            // Example: for a 1280 x 960 cached copy the halves are 640 x 480. The sample size goes
            // 1 to 2 to 4, then stops because 480 / 4 = 120 is not greater than 120, so the
            // thumbnail decodes at about 320 x 240.
            options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);

            // decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            item.thumbnail = BitmapFactory.decodeFile(item.path, options);
        } catch (Exception e) {
            Logger.error(e, "Unable to read thumnbnail from path: %s", item.path);
        }
    }

    /**
     * Returns the largest power of two for which both halved dimensions, divided by it, still
     * exceed the target. An image within the target on either axis gets 1, as does a failed bounds
     * decode that leaves outWidth and outHeight negative.
     */
    public final int calculateInSampleSize(
            BitmapFactory.Options options, int targetWidth, int targetHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > targetHeight || width > targetWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Double inSampleSize while both halved dimensions still exceed
            // the requested height and width.
            while ((halfHeight / inSampleSize) > targetHeight
                    && (halfWidth / inSampleSize) > targetWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Name and size come from the file at item.path, which for picked and captured images is the
     * cached copy, not the source.
     */
    public final void readMetadata(ImageItem item) {
        try {
            File imageFile = new File(item.path);
            String displayName = imageFile.getName();
            // Size is kept as a byte count string; null when unknown, which the adapter shows as
            // R.string.unknown.
            String size = imageFile.exists() ? String.valueOf(imageFile.length()) : null;
            Logger.info("readMetadata, displayName: %s", displayName);
            Logger.info("readMetadata, size: %s", size);
            item.displayName = displayName;
            item.size = size;
        } catch (Exception e) {
            Logger.error(e, "Unable to read metadata from path: %s", item.path);
        }
    }

    // ----------
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // images and adapter are rebuilt each time the activity is created, replacing any earlier
        // list; onResume then refills the list from the report.
        images = CaptureStates.logAndCreateList("onActivityCreated, entered..", new Object[0]);
        adapter = new ImageAdapter(getActivity());
        setListAdapter(adapter);

        // disable camera if missing
        PackageManager pm = getActivity().getPackageManager();
        // getView() is usable here because onCreateView has already returned the root view;
        // without any camera the camera button is disabled.
        boolean hasCamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        if (!hasCamera) {
            Button cameraButton = (Button)getView().findViewById(R.id.button_camera);
            cameraButton.setEnabled(false);
        }

        if (savedInstanceState != null) {
            // Restores the pending capture path under the same key that onSaveInstanceState
            // writes.
            currentImagePath = savedInstanceState.getString("_current_image_path");
        }
    }

    /**
     * Measures every row with an unspecified MeasureSpec (0, 0) and sets the ListView height to
     * rows plus paddings plus dividers. Example: three 100 px rows, 2 px dividers and 8 px padding
     * top and bottom give 300 + 16 + 2 x 2 = 320.
     */
    public void updateListHeight(ListView myListView) {
        int totalHeight = myListView.getPaddingTop() + myListView.getPaddingBottom();
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, myListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        int totalDividersHeight = myListView.getDividerHeight() *
                (adapter.getCount() - 1);
        ViewGroup.LayoutParams par = myListView.getLayoutParams();
        par.height = totalHeight + totalDividersHeight;
        myListView.setLayoutParams(par);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView =
                inflater.inflate(R.layout.report_input_images_fragment, container, false);
        // Both buttons only launch their flow; results return through onActivityResult or
        // onRequestPermissionsResult.
        Button browseButton = (Button)rootView.findViewById(R.id.button_browse);
        browseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchSelectImageIntent();
            }
        });

        Button cameraButton = (Button)rootView.findViewById(R.id.button_camera);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions,
            int[] grantResults) {
        Logger.info("onRequestPermissionsResult, requestCode: %d", requestCode);

        if (requestCode != BROWSE_PERMISSION_REQUEST_ID &&
                requestCode != CAMERA_PERMISSION_REQUEST_ID) {
            return;
        }

        // Both request codes resume the camera flow, since only dispatchTakePictureIntent asks for
        // permissions. Each request asks for a single permission, so only the first result is
        // read; a denial just ends the flow.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            dispatchTakePictureIntent();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key must match the one read in onActivityCreated.
        outState.putString("_current_image_path", currentImagePath);
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.info("onResume...");

        // Slots are read in the order 1, 2, 3 so the list keeps the report's order; paths already
        // in the list are rejected by addImage.
        Report report = ((ReportInputActivity)getActivity()).getReport();
        if (StringUtils.isNotBlank(report.getImage1Uri())) {
            addImageFromPath(report.getImage1Uri());
        }
        if (StringUtils.isNotBlank(report.getImage2Uri())) {
            addImageFromPath(report.getImage2Uri());
        }
        if (StringUtils.isNotBlank(report.getImage3Uri())) {
            addImageFromPath(report.getImage3Uri());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.info("onPause...");
        // Writes the current list back so the report reflects the additions and removals made
        // while the fragment was visible.
        saveImagesToReport();
    }

    /**
     * Clears all three slots first so that removed images do not linger, then fills them in list
     * order. Items after the third match no case and are not written.
     */
    public void saveImagesToReport() {
        int index = 0;
        Report report = ((ReportInputActivity)getActivity()).getReport();
        report.setImage1Uri(null);
        report.setImage2Uri(null);
        report.setImage3Uri(null);
        for (ImageItem item : images) {
            switch (index) {
                case 0:
                    report.setImage1Uri(item.path);
                    break;
                case 1:
                    report.setImage2Uri(item.path);
                    break;
                case 2:
                    report.setImage3Uri(item.path);
                    break;
            }
            index++;
        }
    }

    // ----------
    public class ImageAdapter extends ArrayAdapter {

        public LayoutInflater layoutInflater;

        /**
         * Created with resource 0 and no backing array. getCount, getItem and getView read the
         * fragment's images list directly, so calling notifyDataSetChanged after changing images
         * is what refreshes the rows.
         */
        public ImageAdapter(Context context) {
            super(context, 0);
            layoutInflater =
                    (LayoutInflater)context.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A freshly inflated row stores its child views in a ViewHolder tag, so recycled rows
            // skip the findViewById lookups.
            if (convertView == null) {
                convertView =
                        layoutInflater.inflate(R.layout.image_picker_grid_row,
                                parent, false);
                holder = new ViewHolder();
                holder.imageView =
                        (ImageView)convertView.findViewById(R.id.image_view);
                holder.titleView =
                        (TextView)convertView.findViewById(R.id.image_title);
                holder.sizeView =
                        (TextView)convertView.findViewById(R.id.image_size);
                holder.typeView =
                        (TextView)convertView.findViewById(R.id.image_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ImageItem item = images.get(position);
            holder.imageView.setImageBitmap(item.thumbnail);
            holder.titleView.setText(
                    androidx.databinding.a_2.q(item.displayName));
            // Sizes use decimal units. Below 1000 bytes they print as bytes; otherwise exp =
            // floor(log base 1000 of size) picks the prefix from "kMGTPE". Example: 1,500,000
            // bytes gives a log ratio of about 2.06, so exp is 2, the prefix is M, and 1500000 /
            // 1000^2 prints as "1.5 MB".
            if (StringUtils.isNotBlank(item.size)) {
                long sizeNumber = Long.valueOf(item.size);
                String sizeStr;
                if (sizeNumber < 1000) {
                    sizeStr = sizeNumber + " B";
                } else {
                    int unit = 1000;
                    int exp = (int)(Math.log(sizeNumber) / Math.log(unit));
                    String pre = String.valueOf("kMGTPE".charAt(exp - 1));
                    sizeStr = String.format(
                            Locale.getDefault(), "%.1f %sB",
                            sizeNumber / Math.pow(unit, exp), pre);
                }
                holder.sizeView.setText(sizeStr);
            } else {
                holder.sizeView.setText(R.string.unknown);
            }
            String type = androidx.databinding.a_2.v(item.displayName);
            // A blank type falls back to the localized unknown string; the type is shown
            // upper-cased inside parentheses.
            if (StringUtils.isBlank(type)) {
                type = getResources().getString(R.string.unknown);
            }
            holder.typeView.setText("(" + type.toUpperCase(Locale.getDefault())
                    + ")");
            return convertView;
        }
    }

    public class ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public TextView sizeView;
        public TextView typeView;
    }

    /**
     * Identified by path alone: equals and hashCode ignore name, size and thumbnail, which lets
     * images.contains and images.remove match any item with the same path.
     */
    public class ImageItem {
        public String displayName;
        public String size;
        public String path;
        public Bitmap thumbnail;

        public ImageItem(String path) {
            this.path = path;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof ImageItem) {
                return path.equals(((ImageItem)o).path);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return path.hashCode();
        }

        @Override
        public String toString() {
            return "ImageItem[path=" + path + "]";
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // The dialog's single option deletes the file at the item's path, which for picked or
        // captured images is the cached copy, then removes the item and refits the list height.
        // The contains check skips items already removed while the dialog was open.
        Logger.info("onItemClick, position: %d", position);

        ImageItem imageItem = images.get(position);
        final CharSequence[] items = {"Remove Image"};
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());
        builder.setInverseBackgroundForced(true);
        builder.setTitle(imageItem.displayName);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    // deleting image...
                    if (images.contains(imageItem)) {
                        // remove imageFile
                        File imageFile = new File(imageItem.path);
                        if (imageFile.exists()) {
                            Logger.info("deleting imageFile: %s",
                                    imageFile.getAbsolutePath());
                            imageFile.delete();
                        }
                        // remove image item
                        images.remove(imageItem);
                        adapter.notifyDataSetChanged();
                        getListView();
                        updateListHeight(getListView());
                    }
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
