/*
 * Tests the downloads settings screen and DownloadService against a local image server. setUp
 * resets three singletons, opens Settings and follows its Downloads row, so every test starts on
 * the screen as the app opens it. startServer serves a zero-filled file for each image row of the
 * key, of that row's stored size, on the port taken from the remote_path_prefix string.
 * confirmDownload walks the free-space check and the confirm dialog and returns the service intent
 * that was started. The tests then run the service themselves, either on the test thread or on
 * their own thread, and read the result from notification 1 and the storage dir.
 */
package com.belbeza.lucid.mobile.app.views.settings.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.service.DownloadService;
import com.belbeza.lucid.mobile.app.service.model.Download;
import com.belbeza.lucid.mobile.app.ui.Screens;
import com.belbeza.lucid.mobile.app.views.settings.SettingsActivity;
import com.belbeza.mobile.ricedoctor_assam.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.di.LoadedKey;
import app.di.LucidApplication;
import app.dialog.ConfirmDialogFragment;
import app.dialog.ErrorDialogFragment;
import app.downloads.DownloadState;
import app.lucid.util.LucidUtils;
import app.support.ConnectivityHolder;
import app.support.PreferenceObserver;
import imageserver.ImageFileServer;

/** The downloads screen and DownloadService against the image server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsActivityTest {

    @Rule
    public final LoadedKey loaded = new LoadedKey(); // as at the app's start, before Settings can open
    /**
     * Rebuilt in each setUp from the intent that the Settings row started.
     */
    DownloadsActivity activity;
    /**
     * Stays null unless a test calls startServer, which is why tearDown checks it.
     */
    ImageFileServer server;
    /**
     * The screen's storage dir; downloaded files are checked here and free-space stats are
     * registered for it.
     */
    File images;

    @Before
    public void setUp() {
        // Clearing these static instances keeps preferences, connectivity and the download queue
        // of an earlier test from carrying over.
        PreferenceObserver.instance = null;
        ConnectivityHolder.instance = null;
        DownloadState.instance = null;
        // opened as the app opens it: the Settings screen's Downloads row
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        row(settings.mRecyclerView, "group_downloads").performClick();
        // The Downloads row starts the screen, and that exact intent is used to build it.
        Intent open = shadowOf(settings).getNextStartedActivity();
        activity = Robolectric.buildActivity(DownloadsActivity.class, open).setup().get();
        images = activity.getStorageDir();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** The server holds every image of the key, each of its stored size. */
    void startServer() throws Exception {
        File served = Files.createTempDirectory("served").toFile();
        for (String[] row : LucidApplication.getInstance().getDatabaseHelper().getEntityImageDao()
                .queryRaw("select filename, file_size from entity_image")) {
            // Zero bytes of the stored length; the checks below expect 2048 bytes per file.
            Files.write(new File(served, row[0]).toPath(), new byte[Integer.parseInt(row[1])]);
        }
        // The port comes from the app's remote path prefix, so the service's requests reach this
        // server.
        server = new ImageFileServer(served, URI.create(activity.getString(R.string.remote_path_prefix)).getPort());
    }

    View row(String key) {
        return row(activity.mRecyclerView, key);
    }

    static View row(RecyclerView list, String key) {
        // Only searches rows that are laid out, and fails with the key as the message when none
        // carries it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View container = list.getChildAt(i).findViewById(R.id.container);
            if (key.equals(container.getTag(R.id.key))) return container;
        }
        throw new AssertionError(key);
    }

    <T extends DialogFragment> T dialog(String tag) throws InterruptedException {
        // Dialogs are shown asynchronously; the cast to T is unchecked and only holds if the
        // caller asks for the right type.
        Screens.await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null, 15000);
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * "Download images": without free space it offers Retry; with space the confirm dialog counts the
     * missing files and their size; OK starts the service.
     */
    Intent confirmDownload() throws InterruptedException {
        // No stats are registered for the storage dir yet, so the space check fails and the dialog
        // offers Retry.
        row("download_images").performClick();
        ConfirmDialogFragment retry = dialog("confirm_dialog");
        assertEquals(activity.getString(R.string.settings_download_images_insufficient_storage_message), retry.message);
        // Registers 100000 total, free and available blocks for the storage dir, so the retry
        // passes the space check.
        ShadowStatFs.registerStats(images, 100000, 100000, 100000);
        // The positive button is Retry, which runs the check again.
        Screens.press(retry, DialogInterface.BUTTON_POSITIVE);
        ConfirmDialogFragment confirm = dialog("confirm_dialog");
        List<Download> queued = DownloadState.getInstance().downloads;
        assertFalse(queued.isEmpty());
        assertEquals(activity.getString(R.string.settings_download_images_confirm_message, queued.size()), confirm.message);
        assertTrue(confirm.secondaryMessage, confirm.secondaryMessage.startsWith(activity.getString(
                R.string.settings_download_images_download_size, String.format("%.2f MB", queued.size() * 2048 / 1048576f))));
        Screens.press(confirm, DialogInterface.BUTTON_POSITIVE);
        // OK only starts the service; nothing runs it yet, so each test runs it itself with the
        // returned intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    String notificationText() {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 is the notification the service posts; with none posted the result is null,
        // otherwise it reads "title: text".
        Notification n = shadowOf(nm).getNotification(1);
        return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void downloadImagesOverCellularThenNoneMissing() throws Exception {
        // The server must be up before the service runs, or every file would fail.
        startServer();
        // the switch itself allows cellular (Robolectric's network is mobile) and the row shows it
        row("download_using_cellular").findViewById(R.id.toggle).performClick();
        // A value of 1 is the row's on state.
        assertEquals(1, activity.adapter.findItemByKey("download_using_cellular").getValue());
        assertTrue(PreferenceObserver.getInstance().prefs.getBoolean("download_using_cellular", false));

        List<Download> queued = new ArrayList<>();
        Intent intent = confirmDownload();
        // The queue is copied before the service runs, so the checks afterwards use the list as it
        // was confirmed.
        queued.addAll(DownloadState.getInstance().downloads);
        // handleIntent runs the whole download on this thread and returns when it is done.
        Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();

        for (Download d : queued) {
            // Each file lands at its images path with the 2048 bytes the server sent.
            assertEquals(2048, new File(images, LucidUtils.buildImagesPath(d.getPath())).length());
        }
        // The result text counts succeeded and failed files, here (queued, 0); the
        // unreachable-server test expects (0, queued).
        assertEquals(activity.getString(R.string.status_downloads_complete) + ": "
                + activity.getString(R.string.downloads_notification_download_result, queued.size(), 0), notificationText());

        // a second run finds none missing
        row("download_images").performClick();
        ErrorDialogFragment done = dialog("_error_dialog");
        assertEquals(activity.getString(R.string.settings_download_images_complete_message), done.message);
    }

    @Test
    public void removeImagesCountsConfirmsAndDeletes() throws Exception {
        // One file of exactly 1 MB (1048576 bytes), so the confirm reads "1 file, 1.00 MB".
        File image = new File(images, LucidUtils.buildImagesPath("blast_1.png"));
        // The images dir may not exist yet on a fresh storage dir.
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[1048576]);
        row("remove_images").performClick();
        ConfirmDialogFragment confirm = dialog("confirm_dialog");
        assertEquals(activity.getString(R.string.settings_remove_images_confirm_delete, 1, "1.00 MB"), confirm.message);
        Screens.press(confirm, DialogInterface.BUTTON_POSITIVE);
        // Deleting is asynchronous, so the test polls until the images dir is empty.
        Screens.await(() -> images.list().length == 0, 15000);

        // nothing left: the screen says so
        row("remove_images").performClick();
        ErrorDialogFragment none = dialog("_error_dialog");
        assertEquals(activity.getString(R.string.settings_remove_images_error_images_not_found), none.message);
    }

    @Test
    public void unreachableServerRetriesEachFileThreeTimes() throws Exception {
        // No server is started here, so every request fails; cellular is allowed so the service
        // does not wait for another network.
        PreferenceObserver.getInstance().setBoolean("download_using_cellular", true);
        Intent intent = confirmDownload();
        List<Download> queued = new ArrayList<>(DownloadState.getInstance().downloads);
        Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();

        for (Download d : queued) {
            // Every file ends with three retries and nothing written.
            assertEquals(3, d.getRetryCount());
            assertFalse(new File(images, LucidUtils.buildImagesPath(d.getPath())).exists());
        }
        assertEquals(activity.getString(R.string.status_downloads_complete) + ": "
                + activity.getString(R.string.downloads_notification_download_result, 0, queued.size()), notificationText());
    }

    @Test
    public void offWifiTheServicePausesAndTheScreenCancelsIt() throws Exception {
        // Cellular stays off in this test, so on the mobile network the service pauses and waits.
        Intent intent = confirmDownload();
        DownloadService service = Robolectric.buildIntentService(DownloadService.class, intent).create().get();
        // onHandleIntent blocks while it waits, so it runs on its own thread and the test can act
        // on the screen meanwhile.
        Thread run = new Thread(() -> service.onHandleIntent(intent));
        run.start();
        String paused = activity.getString(R.string.status_downloads_paused) + ": "
                + activity.getString(R.string.downloads_notification_waiting_for_network);
        Screens.await(() -> paused.equals(notificationText()), 15000);

        // while it runs, "Download images" offers to stop it
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(activity, DownloadService.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        row("download_images").performClick();
        Screens.press(dialog("confirm_dialog"), DialogInterface.BUTTON_POSITIVE);
        // The confirm stops the waiting service; the thread ending shows that onHandleIntent
        // returned.
        Screens.await(() -> !run.isAlive(), 15000);
        assertTrue(notificationText().startsWith(activity.getString(R.string.status_downloads_cancelled)));
    }
}
