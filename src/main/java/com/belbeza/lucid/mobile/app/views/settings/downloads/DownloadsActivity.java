/*
 * Shows a three-row settings list for saved images, routes row and switch taps through
 * onViewClicked, and drives the image download, cancel and delete flows through dialogs. Starting
 * a download checks or creates the image directory, asking for storage permission on the external
 * path. prepareDownloads then queues the work in the background, and confirmDownload checks free
 * space and asks for confirmation. The dialog result returns to onDataReady, which starts
 * DownloadService. Dialog results are told apart by request codes 1001 to 1004, and the queued
 * downloads, their total size and completion state live in the shared DownloadState instance.
 */
package com.belbeza.lucid.mobile.app.views.settings.downloads;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.belbeza.lucid.mobile.app.service.DownloadService;
import com.belbeza.lucid.mobile.app.service.model.Download;
import com.belbeza.lucid.mobile.app.views.settings.adapter.SettingsAdapter;
import com.belbeza.lucid.mobile.app.views.settings.model.SettingsItem;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.mvp.BaseActivity;
import app.dialog.ConfirmDialogFragment;
import app.dialog.ErrorDialogFragment;
import app.dialog.ProgressDialogFragment;
import app.di.LucidApplication;
import app.settings.downloads.SavedImagesDeleteCallback;
import app.settings.downloads.SavedImagesDeleteErrorCallback;
import app.settings.downloads.StoragePermissionClickListener;
import views.DatabaseHolder;
import app.listeners.DataCallback;
import app.listeners.ResultCallback;
import app.listeners.ViewClickListener;
import app.util.ListUtils;
import logging.Logger;
import app.downloads.DownloadState;
import app.support.PreferenceObserver;
import app.support.ServiceUtils;
import app.support.SnackbarHelper;
import app.cache.CacheSizeTask;
import app.cache.ClearImageCacheTask;
import app.cache.DownloadQueueTask;
import app.text.StringUtils;
import app.expansion.ResourceUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownloadsActivity extends BaseActivity implements DataCallback, ViewClickListener {

    public static final int NO_VALUE = 0;

    @BindView(R.id.container)
    public ViewGroup mContainer;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    /**
     * Created in onCreate and refilled in every onResume; the activity is its click listener.
     */
    public SettingsAdapter adapter;
    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        // Binding must follow setContentView, since the views it looks up only exist after the
        // layout is inflated.
        ButterKnife.bind(this, getWindow().getDecorView());
        adapter = new SettingsAdapter(this);
        // Set before the adapter is attached so no row can be clicked without a listener.
        adapter.listener = this;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // A caller-supplied title wins; a null or empty extra falls back to the default downloads
        // title.
        title = getIntent().getStringExtra("_title");
        if (StringUtils.isEmpty(title)) {
            title = getString(R.string.title_downloads);
        }
        setTitle(title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt on every resume so the cellular switch shows the stored preference
        // even if it changed while the screen was away.
        List<SettingsItem> items = new ArrayList<>();
        SharedPreferences appPrefs = PreferenceObserver.getInstance().prefs;
        // The boolean preference becomes the item's int value, 1 for true and 0 for false, which
        // the adapter reads back to check the switch.
        int downloadViaCellular = appPrefs.getBoolean("download_using_cellular", false) ? 1 : 0;
        items.add(createSettingsItem("download_images"));
        SettingsItem downloadViaCellularItem = new SettingsItem("download_using_cellular");
        downloadViaCellularItem.setViewType(3);
        downloadViaCellularItem.setValue(downloadViaCellular);
        // Resource names follow settings_<key>_name and settings_<key>_hint, the same scheme
        // createSettingsItem uses, but this row gets view type 3 so it is drawn with a switch.
        String prefix = "settings_" + "download_using_cellular";
        downloadViaCellularItem.setName(ResourceUtils.getStringByName(prefix + "_name"));
        downloadViaCellularItem.setHint(ResourceUtils.getStringByName(prefix + "_hint"));
        items.add(downloadViaCellularItem);
        items.add(createSettingsItem("remove_images"));
        // Clearing before adding keeps the three rows from being duplicated on each resume.
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewClicked(final View view) {

        Logger.d("onViewClicked...");

        if (view.getId() == R.id.container) {
            // The key comes from the tag the adapter set while binding the tapped row.
            String prefGroup = DatabaseHolder.getTagString(view, R.id.key);
            if (prefGroup.equalsIgnoreCase("download_images")) {
                Logger.d("downloadImages...");
                // While DownloadService is running a second start is not offered; the user is
                // asked whether to cancel instead.
                if (ServiceUtils.isServiceRunning(this, DownloadService.class)) {
                    showCancelDownloadsDialog();
                } else {
                    if (useExternalStorage()) {
                        boolean hasStorageDirectory;
                        File directory = DatabaseHolder.getExternalDir(this, "images");
                        // An existing path counts only if it is a writable directory; a missing
                        // one counts only if mkdirs succeeds.
                        if (directory.exists()) {
                            hasStorageDirectory = directory.isDirectory() && directory.canWrite();
                        } else {
                            hasStorageDirectory = directory.mkdirs();
                        }
                        if (!hasStorageDirectory) {
                            Logger.d("requestStorageWritePermission....");
                            // With a rationale due, an indefinite snackbar explains the need and
                            // hands its OK action to StoragePermissionClickListener; otherwise
                            // permission is requested at once with code 2001, which
                            // onRequestPermissionsResult answers.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                Snackbar snackbar = SnackbarHelper.makeSnackbar(mContainer, getString(R.string.write_permission_justification), Snackbar.LENGTH_INDEFINITE);
                                snackbar.setAction(getString(R.string.button_ok), new StoragePermissionClickListener(this));
                                snackbar.show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2001);
                            }
                            // Downloads are not prepared here; on the direct request path they
                            // start from onRequestPermissionsResult once permission is granted.
                            return;
                        }
                    } else {
                        boolean hasStorageDirectory;
                        File directory = DatabaseHolder.getInternalDir(this, "images");
                        if (directory.exists()) {
                            // Internal storage needs no permission, so only the directory check
                            // applies, and failure ends in an error dialog.
                            hasStorageDirectory = directory.isDirectory();
                        } else {
                            hasStorageDirectory = directory.mkdirs();
                        }
                        if (!hasStorageDirectory) {
                            showErrorDialog(getString(R.string.storage_error), getString(R.string.unable_to_create_storage_directory));
                            return;
                        }
                    }
                    prepareDownloads();
                }
            } else if (prefGroup.equalsIgnoreCase("remove_images")) {
                Logger.d("countLocalImages...");
                // Deleting does not start here; ClearImageCacheTask runs only when a dialog result
                // with request code 1002 and RESULT_OK reaches onDataReady.
                CacheSizeTask task = new CacheSizeTask(getStorageDir());
                task.listener = new SavedImagesDeleteCallback(this);
                task.execute();
            } else if (prefGroup.equalsIgnoreCase("download_using_cellular")) {
                // A tap on the row, not on the switch, flips the stored value: for example, stored
                // false becomes true, the item's value becomes 1 and the preference is written.
                SharedPreferences appPrefs = PreferenceObserver.getInstance().prefs;
                boolean downloadViaCellular = appPrefs.getBoolean(prefGroup, false);
                downloadViaCellular = !downloadViaCellular;
                SettingsItem item = adapter.findItemByKey(prefGroup);
                item.setValue(downloadViaCellular ? 1 : 0);
                SharedPreferences prefs = PreferenceObserver.getInstance().prefs;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(prefGroup, downloadViaCellular);
                // commit writes synchronously, so the value is stored before the row is redrawn.
                editor.commit();
                int position = DatabaseHolder.getTagInt(view, R.id.position);
                // Rebinding the row at its tagged position sets the switch to the item's new
                // value.
                adapter.notifyItemChanged(position);
            }
        } else if (view.getId() == R.id.toggle) {
            String key = DatabaseHolder.getTagString(view, R.id.key);
            boolean checked = ((SwitchCompat) view).isChecked();
            // A direct tap on the switch stores the switch's new checked state and the item's value.
            PreferenceObserver.getInstance().setBoolean(key, checked);
            // No notifyItemChanged follows, since the switch already shows the state it just
            // toggled to.
            adapter.findItemByKey(key).setValue(checked ? 1 : 0);
        }
    }

    public void showCancelDownloadsDialog() {

        Logger.d("onCancelDownloads...");

        String title = getString(R.string.status_downloading);
        String message = getString(R.string.confirm_cancel_downloads);
        String message2 = getString(R.string.confirm_cancel_downloads_2);
        String positive = getString(R.string.button_stop);
        String negative = getString(R.string.button_cancel);

        Bundle arguments = new Bundle();
        arguments.putString("_title", title);
        arguments.putString("_message", message);
        arguments.putString("_message_2", message2);
        arguments.putString("_positive_text", positive);
        arguments.putString("_negative_text", negative);
        arguments.putBoolean("_cancelable", true);
        // Code 1001 marks this dialog's result in onDataReady, where a positive answer broadcasts
        // the cancel action.
        arguments.putInt("_request_code", 1001);

        ConfirmDialogFragment f = new ConfirmDialogFragment();
        f.setArguments(arguments);
        f.show(getSupportFragmentManager(), "confirm_dialog");
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 2001 is the code passed to requestPermissions in onViewClicked.
        if (requestCode == 2001) {
            // Every entry in grantResults must be granted; otherwise the permission error dialog
            // is shown.
            if (ListUtils.allGranted(grantResults)) {
                File directory = DatabaseHolder.getExternalDir(this, "images");
                if (directory.exists()) {
                    directory.isDirectory();
                } else {
                    directory.mkdirs();
                }
                prepareDownloads();
            } else {
                showErrorDialog(getString(R.string.permissions_error), getString(R.string.write_permission_justification));
            }
        }
        // The super call runs for every request code, so other permission results still pass
        // through.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDataReady(int requestCode, int resultCode, Serializable data) {

        // Request codes: 1001 cancels running downloads, 1002 deletes saved images, 1003 starts
        // the confirmed download, and 1004 retries the space check after an insufficient-storage
        // warning; other codes and non-OK results are ignored.
        if (1001 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                Logger.d("onCancelDownloads...");
                Intent intent = new Intent();
                // The cancel request is a broadcast carrying only the action string, not a direct
                // service call.
                intent.setAction("lucidmobile.service.download.action.CANCEL");
                sendBroadcast(intent);
            }
        } else if (1002 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                Logger.d("onDeleteConfirmed...");
                ClearImageCacheTask task = new ClearImageCacheTask(getStorageDir());
                task.listener = new SavedImagesDeleteErrorCallback(this);
                task.execute();
            }
        } else if (1003 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                Logger.d("onDownloadConfirmed...");
                if (!DownloadState.getInstance().hasQueued()) {
                    Logger.w("no downloads queued?");
                } else {
                    Intent intent = new Intent(this, DownloadService.class);
                    intent.setAction("lucidmobile.service.download.action.DOWNLOAD");
                    intent.putExtra(Intent.EXTRA_PACKAGE_NAME, getApplicationContext().getPackageName());
                    // On API level O and later, background start limits require
                    // startForegroundService, and the started service must then call
                    // startForeground promptly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                }
            }
        } else if (1004 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // Retry simply reruns confirmDownload, which recomputes free space for the same
                // queued downloads.
                confirmDownload();
            }
        }
    }

    public void prepareDownloads() {

        Logger.d("onStorageReady...");

        String message = getString(R.string.settings_preparing_downloads);

        Logger.d("showProgressDialog: %s", message);

        Bundle arguments = new Bundle();
        arguments.putString("_title", getString(R.string.dialog_please_wait));
        arguments.putString("_message", message);
        // Not cancelable, so the user waits until the queue task returns.
        arguments.putBoolean("_cancelable", false);

        ProgressDialogFragment f = new ProgressDialogFragment();
        f.setArguments(arguments);
        f.show(getSupportFragmentManager(), "progress_dialog");

        DownloadQueueTask task = new DownloadQueueTask(getStorageDir(), -1);
        task.listener = new ResultCallback<Download>() {
            @Override
            public void onResult(List<Download> items) {
                // The list is stored before confirmDownload runs, since confirmDownload reads the
                // queue, the total size and the count from DownloadState.
                DownloadState.getInstance().setDownloads(items);
                // dismissAllowingStateLoss avoids an exception if the result arrives after the
                // activity's state has been saved.
                f.dismissAllowingStateLoss();
                confirmDownload();
            }
        };
        task.execute();
    }

    public void confirmDownload() {

        Logger.d("confirmDownload...");

        // Checks run in order: already complete, nothing queued, service already running; free
        // space is measured only when all of them pass.
        if (DownloadState.getInstance().complete) {
            String title = getString(R.string.status_downloads_complete);
            String message = getString(R.string.settings_download_images_complete_message);
            String message2 = getString(R.string.settings_download_images_complete_message_2);

            Logger.d("showErrorDialog:%s, message: %s", title, message);

            Bundle arguments = new Bundle();
            arguments.putString("_title", title);
            arguments.putString("_message", message);

            if (message2 != null) {
                arguments.putString("_message_2", message2);
            }

            arguments.putBoolean("_cancelable", false);
            ErrorDialogFragment f = new ErrorDialogFragment();
            f.setArguments(arguments);
            f.show(getSupportFragmentManager(), "_error_dialog");
            return;
        }

        if (!DownloadState.getInstance().hasQueued()) {
            Logger.w("downloads not processed?");
            return;
        }

        if (ServiceUtils.isServiceRunning(this, DownloadService.class)) {
            String title = getString(R.string.status_downloading);
            String message = getString(R.string.settings_download_images_in_progress_message);
            showErrorDialog(title, message);
            return;
        }

        long totalBytes = DownloadState.getInstance().totalBytes;
        File directory;
        if (useExternalStorage()) {
            directory = DatabaseHolder.getExternalDir(this, "images");
        } else {
            directory = DatabaseHolder.getInternalDir(this, "images");
        }
        String path = directory.getPath();
        StatFs statFs = new StatFs(path);
        long availableBlocks = statFs.getAvailableBlocksLong();
        long blockSize = statFs.getBlockSizeLong();
        long availableBytes = availableBlocks * blockSize;
        // The divisor is 1024, so one division yields kilobytes and two yield megabytes, as the
        // format lines below do.
        long bytesInMegabyte = 1024;
        long availableKb = availableBytes / bytesInMegabyte;

        Logger.d("available space (kb): %d", availableKb);

        float totalKb = (float) totalBytes / (float) bytesInMegabyte;
        String totalSize = String.format("%.2f MB", totalKb / (float) bytesInMegabyte);
        String availableSpace = String.format("%.2f MB", (float) availableKb / (float) bytesInMegabyte);

        Logger.d("total size: %s", totalSize);
        Logger.d("available space: %s", availableSpace);

        String message;       // the confirm message
        String message2;      // extra data about space requirements

        String title = getString(R.string.title_image_download);
        String positive = getString(R.string.button_ok);
        String negative = getString(R.string.button_cancel);
        int requestCode = 1003;

        float percentage = 0.9F;

        // Worked example: 250000 free blocks of 4096 bytes give 1000000 KB (976.56 MB). A 500 MB
        // download is 512000 KB, under the 900000 KB limit of 90 percent, so the normal confirm
        // uses code 1003. A download of 950000 KB would exceed the limit and show the retry dialog
        // with code 1004.
        if (totalKb > (float) availableKb * percentage) {
            title = getString(R.string.title_image_download);
            message = getString(R.string.settings_download_images_insufficient_storage_message);
            String totalSpaceMessage = getString(R.string.settings_download_images_download_size, totalSize);
            String availableSpaceMessage = getString(R.string.settings_download_images_available_space, availableSpace);
            message2 = totalSpaceMessage + "\n" + availableSpaceMessage;
            positive = getString(R.string.button_retry);
            requestCode = 1004;
        } else {
            title = getString(R.string.title_image_download);
            // The confirm message is formatted with the number of queued downloads.
            message = getString(R.string.settings_download_images_confirm_message, DownloadState.getInstance().downloads.size());
            String totalSpaceMessage = getString(R.string.settings_download_images_download_size, totalSize);
            String availableSpaceMessage = getString(R.string.settings_download_images_available_space, availableSpace);
            message2 = totalSpaceMessage + "\n" + availableSpaceMessage;
        }

        Bundle arguments = new Bundle();
        arguments.putString("_title", title);
        arguments.putString("_message", message);
        arguments.putString("_message_2", message2);
        arguments.putString("_positive_text", positive);
        arguments.putString("_negative_text", negative);
        arguments.putBoolean("_cancelable", true);
        arguments.putInt("_request_code", requestCode);
        ConfirmDialogFragment f = new ConfirmDialogFragment();
        f.setArguments(arguments);
        f.show(getSupportFragmentManager(), "confirm_dialog");
    }

    /**
     * Picks the same images directory that the storage checks use, switching on
     * useExternalStorage.
     */
    public final File getStorageDir() {
        File directory;
        if (useExternalStorage()) {
            directory = DatabaseHolder.getExternalDir(LucidApplication.appContext(), "images");
        } else {
            directory = DatabaseHolder.getInternalDir(LucidApplication.appContext(), "images");
        }
        return directory;
    }

    public final boolean useExternalStorage() {
        // A resource flag, so the storage location is fixed by the app's resources rather than
        // chosen at runtime.
        return getResources().getBoolean(R.bool.download_external_storage);
    }

    public void showErrorDialog(String title, String message) {
        Bundle arguments = new Bundle();
        arguments.putString("_title", title);
        arguments.putString("_message", message);
        // Error dialogs are not cancelable and carry no request code.
        arguments.putBoolean("_cancelable", false);
        ErrorDialogFragment f = new ErrorDialogFragment();
        f.setArguments(arguments);
        f.show(getSupportFragmentManager(), "_error_dialog");
    }

    public void showError(String title, String message) {
        showErrorDialog(title, message);
    }

    public void onDownloadServiceRunning() {
        showErrorDialog(getString(R.string.status_downloading), getString(R.string.settings_download_images_in_progress_message));
    }

    /**
     * Makes an action row (view type 1) whose name and hint come from the settings_<key>_name and
     * settings_<key>_hint string resources; its value is left unset.
     */
    public final SettingsItem createSettingsItem(String key) {

        SettingsItem downloadImagesItem = new SettingsItem(key);
        downloadImagesItem.setViewType(1);
        String prefix = "settings_" + key;
        downloadImagesItem.setName(ResourceUtils.getStringByName(prefix + "_name"));
        downloadImagesItem.setHint(ResourceUtils.getStringByName(prefix + "_hint"));

        return downloadImagesItem;
    }

}
