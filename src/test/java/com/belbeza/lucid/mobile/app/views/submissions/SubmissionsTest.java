/*
 * Tests the submissions screens (list, post and view) against a local submissions server that is
 * started before each test and stopped after it. Each test checks what the server received and
 * what the local Room database holds. openPost builds the screen with the "_post" action and keeps
 * its controller for recreate. attach goes through the post's image menu and answers the pick with
 * a generated picture. current and dialog reach the navigation fragment and the dialogs it shows.
 * room runs DAO calls off the main thread. idle, which CameraCropTest also uses, runs the main
 * looper's pending work.
 */
package com.belbeza.lucid.mobile.app.views.submissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import app.di.AppComponent;

import com.belbeza.lucid.mobile.app.ui.Screens;
import com.belbeza.lucid.mobile.app.views.images.CameraCropTest;
import com.belbeza.lucid.mobile.app.views.images.crop.ImageCropActivity;
import com.belbeza.lucid.mobile.app.views.location.LocationPickerActivity;
import com.belbeza.lucid.mobile.app.views.submissions.data.local.SubmissionsDatabase;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;
import com.belbeza.lucid.mobile.app.views.submissions.ui.SubmissionsActivity;
import com.belbeza.lucid.mobile.app.views.submissions.ui.list.ListFragment;
import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;
import com.belbeza.lucid.mobile.app.views.submissions.ui.view.ViewFragment;
import com.belbeza.mobile.ricedoctor_assam.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import storage.FileHelper;
import submissionsserver.SubmissionsServer;

/**
 * Native graphics mode makes the JPEG written by picture real, so its cropped size can be decoded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubmissionsTest {

    /**
     * A fresh server on a fixed port for each test; failedPostOffersRetry replaces it with a new
     * one on the same port.
     */
    SubmissionsServer server;
    SubmissionsActivity activity;
    /**
     * Set by openPost and kept so a test can recreate the screen.
     */
    ActivityController<SubmissionsActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new SubmissionsServer(18094).start();
        // Drops the statically held component left by an earlier test, so db() reaches this test's
        // database.
        AppComponent.instance = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From the drawer: posted with a message, a location (allowed when asked) and two images; stored, listed, viewed and deleted. */
    @Test
    public void postListViewDelete() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the device an id, as openPost does.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The drawer's reports row sends this broadcast (MainActivity.openReports).
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent(app.getString(R.string.action_intent_name))
                .putExtra("_action", app.getString(R.string.report_list_action_name)));
        // The broadcast makes the app start SubmissionsActivity; the screen is built from that
        // started intent.
        activity = Robolectric.buildActivity(SubmissionsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListFragment list = (ListFragment) current();
        // The list's button opens the post screen; idle lets the navigation complete.
        list.binding.fab.performClick();
        idle();

        PostFragment post = (PostFragment) current();
        post.binding.content.speciesInput.setText("Other");
        post.binding.content.messageInput.setText("Yellow leaves in the north field");
        post.binding.content.locationSwitch.setChecked(true);
        // Turning the location switch on asks for the location permission with request code 2005.
        assertEquals(2005, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric does not answer the request itself, so the test grants the permission and
        // calls the callback.
        activity.onRequestPermissionsResult(2005, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.14);
        fix.setLongitude(91.73);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix is the location the post stores; latitude 26.14 is checked below.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(fix);
        for (int i = 0; i < 2; i++) {
            // Attaches leaf0.jpg and leaf1.jpg, one at a time.
            attach(post, "leaf" + i + ".jpg");
        }
        post.binding.fab.performClick();
        // Posting is asynchronous; the test waits until both images are uploaded and the result
        // message is shown.
        Screens.await(() -> post.getUploadedImageCount() == 2 && dialog("_message_dialog") != null, 20000);
        // the "please wait" dialog is gone
        assertNull(post.getChildFragmentManager().findFragmentByTag("_progress_dialog"));
        // Both fragment managers are checked, so the progress dialog is gone wherever it was
        // shown.
        assertNull(post.getParentFragmentManager().findFragmentByTag("_progress_dialog"));

        assertEquals(1, server.submissions.size());
        assertEquals(2, server.media.size());
        // Read through room, as DAO calls are not allowed on the main thread.
        Submission stored = room(() -> db().submissionDao().getAll()).get(0);
        assertEquals("Yellow leaves in the north field", stored.message);
        assertEquals(26.14, stored.latitude, 1e-9);
        // The server keys the submission by the same uid the local row has.
        assertTrue(server.submissions.containsKey(stored.uid));
        assertEquals(2, room(() -> db().mediaDao().findAllBySubmission(stored.uid)).size());

        // OK on the message returns to the list, which should then show the one stored post.
        click(dialog("_message_dialog"), R.string.button_ok);
        Screens.await(() -> current() instanceof ListFragment && ((ListFragment) current()).adapter.getItemCount() == 1, 20000);

        ListFragment listed = (ListFragment) current();
        View row = listed.binding.listView.getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.submit_date)).getText().toString().startsWith("Posted "));
        row.performClick();
        // Tapping the row opens the view screen, which loads both images.
        Screens.await(() -> current() instanceof ViewFragment && ((ViewFragment) current()).images.size() == 2, 20000);

        ViewFragment view = (ViewFragment) current();
        assertEquals("Yellow leaves in the north field", view.binding.includeContent.speciesMessage.getText().toString());
        // The stored location shows as one map marker.
        assertEquals(1, view.map.markers.size());
        view.binding.toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        // Runs the main looper so the confirm dialog is shown before it is looked up.
        idle();
        click(dialog("_confirm_dialog"), R.string.submissions_delete);
        // Deleting is confirmed, and the test waits until the list is back and the server holds no
        // submission.
        Screens.await(() -> current() instanceof ListFragment && server.submissions.isEmpty(), 20000);

        assertTrue(server.media.isEmpty());
        assertTrue(room(() -> db().submissionDao().getAll()).isEmpty());
        // The media rows go with the submission.
        assertTrue(room(() -> db().mediaDao().findAllBySubmission(stored.uid)).isEmpty());
    }

    /** A post the server cannot take offers Retry, and the retry posts it. */
    @Test
    public void failedPostOffersRetry() throws Exception {
        // With the server down, the post fails to connect and the screen offers Retry instead of
        // the message dialog.
        server.stop();
        PostFragment post = openPost();
        post.binding.content.speciesInput.setText("Other");
        post.binding.content.messageInput.setText("Brown spots");
        post.binding.fab.performClick();
        Screens.await(() -> dialog("_confirm_dialog") != null, 20000);
        assertTrue(dialog("_confirm_dialog").requireArguments().getString("_message").contains("Failed to connect"));

        // Restarted on the same port, so the retry reaches it.
        server = new SubmissionsServer(18094).start();
        click(dialog("_confirm_dialog"), R.string.button_retry);
        Screens.await(() -> dialog("_message_dialog") != null, 20000);
        // The server keeps the posted JSON, which carries the message as "comment".
        assertEquals("Brown spots", server.submissions.values().iterator().next().get("comment").getAsString());
    }

    /** A picture tapped in the post's grid and cropped: the crop is the post's kept copy, and that is what the server receives. */
    @Test
    public void cropInThePostReplacesItsPicture() throws Exception {
        PostFragment post = openPost();
        post.binding.content.speciesInput.setText("Other");
        post.binding.content.messageInput.setText("Spots on the flag leaf");
        attach(post, "leaf.jpg");
        // The image cell appears asynchronously; tapping it before it exists would fail.
        Screens.await(() -> post.binding.content.imageGridView.findViewById(R.id.image_layout) != null, 20000);
        post.binding.content.imageGridView.findViewById(R.id.image_layout).performClick();
        // Tapping the picture starts the crop screen for a result.
        Intent cropRequest = shadowOf(activity).getNextStartedActivityForResult().intent;
        // From the 320x240 picture, Rect(20, 20, 260, 200) keeps 240x180, the sizes checked below.
        ImageCropActivity crop = CameraCropTest.crop(cropRequest, new Rect(20, 20, 260, 200));
        // Without handing the crop result back, the post would keep its uncropped copy.
        shadowOf(activity).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // The post keeps its copy in the item's dir under the image's filename.
        File kept = new File(FileHelper.getItemDir(post.itemId), post.images.get(0).getFilename());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(kept.getPath(), size);
        assertEquals(240, size.outWidth);
        assertEquals(180, size.outHeight);
        byte[] cropped = Files.readAllBytes(kept.toPath());
        post.binding.fab.performClick();
        Screens.await(() -> dialog("_message_dialog") != null, 20000);
        // The single uploaded file holds exactly the cropped bytes.
        assertArrayEquals(cropped, server.files.values().iterator().next());
    }

    /** Two posts each send a picture of the same name: the second's upload leaves the first's row and picture as they were. */
    @Test
    public void samePictureNameInTwoPostsKeepsBoth() throws Exception {
        // Each pass opens a new post screen and attaches a picture with the same name.
        for (String message : new String[]{"Brown spots", "Yellow tips"}) {
            PostFragment post = openPost();
            post.binding.content.speciesInput.setText("Other");
            post.binding.content.messageInput.setText(message);
            attach(post, "leaf-spots.jpg");
            post.binding.fab.performClick();
            Screens.await(() -> dialog("_message_dialog") != null, 20000);
        }
        // The first post is found by its message; its media row must still carry the shared
        // filename.
        String first = room(() -> db().submissionDao().getAll()).stream()
                .filter(submission -> submission.message.equals("Brown spots")).findFirst().get().uid;
        assertEquals("leaf-spots.jpg", room(() -> db().mediaDao().findAllBySubmission(first)).get(0).filename);

        // Opened without an action, the screen shows the list.
        activity = Robolectric.buildActivity(SubmissionsActivity.class).setup().get();
        Screens.await(() -> ((ListFragment) current()).adapter.getItemCount() == 2, 20000);
        // the row holding the first post's message
        ((View) find(((ListFragment) current()).binding.listView, "Brown spots").getParent()).performClick();
        // The first post's view still shows its one picture.
        Screens.await(() -> current() instanceof ViewFragment && ((ViewFragment) current()).images.size() == 1, 20000);
    }

    /** A post's attached picture outlives the screen's recreation (a rotation): it keeps its file, and the server receives it. */
    @Test
    public void attachedPictureOutlivesRecreation() throws Exception {
        PostFragment before = openPost();
        attach(before, "leaf.jpg");
        // Recreating stands for a configuration change such as a rotation, so the fragment is
        // looked up again.
        activity = controller.recreate().get();
        PostFragment post = (PostFragment) current();
        // The recreated post keeps the same item id, which names its image dir.
        assertEquals(before.itemId, post.itemId);
        assertTrue(new File(FileHelper.getItemDir(post.itemId), post.images.get(0).getFilename()).exists());
        post.binding.content.speciesInput.setText("Other");
        post.binding.content.messageInput.setText("Brown spots");
        post.binding.fab.performClick();
        Screens.await(() -> dialog("_message_dialog") != null, 20000);
        // The server receives the one picture attached before recreation.
        assertEquals(1, server.files.size());
    }

    /** The post screen's map button opens the picker: a tap on the map is the post's location; the close button closes it. */
    @Test
    public void mapPickerReturnsTheTappedPoint() {
        PostFragment post = openPost();
        // The map button starts the location picker for a result.
        post.binding.bottomAppBar.getMenu().performIdentifierAction(R.id.action_select_location, 0);
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;

        LocationPickerActivity picker = Robolectric.buildActivity(LocationPickerActivity.class, open).setup().get();
        // The map fragment sits inside the fragment that the picker hosts in its content view.
        SupportMapFragment map = (SupportMapFragment) picker.getSupportFragmentManager().findFragmentById(android.R.id.content)
                .getChildFragmentManager().findFragmentById(R.id.map_fragment);
        // Calls the map's click listener directly, as a tap on that point would.
        map.map.clickListener.onMapClick(new LatLng(26.18, 91.75));
        // A tap ends the picker at once, with the point as its result.
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(post.useMapLocation);
        // The point is shown with five decimals, as "%.5f, %.5f" formats it with the default
        // locale.
        assertEquals(String.format("%.5f, %.5f", 26.18, 91.75), post.binding.content.locationLatlngInput.getText().toString());

        // Reopened with the same intent to check the other way out.
        picker = Robolectric.buildActivity(LocationPickerActivity.class, open).setup().get();
        assertFalse(picker.isFinishing());
        picker.findViewById(R.id.close_button).performClick();
        assertTrue(picker.isFinishing());
        // Closing returns RESULT_CANCELED, so no point is sent back.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    /** The post screen, opened as the app's "_post" action opens it, on a device with an id. */
    private PostFragment openPost() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        controller = Robolectric.buildActivity(SubmissionsActivity.class,
                new Intent(app, SubmissionsActivity.class).putExtra("_action", "_post")).setup();
        activity = controller.get();
        return (PostFragment) current();
    }

    /** Attaches a new picture through the post's image menu and waits for the post to hold it. */
    private void attach(PostFragment post, String name) throws Exception {
        // The expected size after this attach, taken before the menu opens.
        int count = post.images.size() + 1;
        post.showImageMenu();
        // Runs the main looper so the image menu dialog exists before getLatestDialog reads it.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_attach_image).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // -1 is RESULT_OK; the generated picture is answered as a file: URI.
        shadowOf(activity).receiveResult(pick, -1, new Intent().setData(picture(name)));
        Screens.await(() -> post.images.size() == count, 20000);
    }

    private static SubmissionsDatabase db() {
        // The database the component provides, which is the one the screens write to.
        return AppComponent.get().submissionsDbProvider.get();
    }

    /** Room refuses the main thread. */
    private static <T> T room(Callable<T> query) throws Exception {
        // Runs the query on a new single thread and blocks until it finishes; a thrown exception
        // reaches the caller wrapped by get().
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private DialogFragment dialog(String tag) {
        Fragment fragment = current();
        // Null when no fragment is current; only dialogs in the current fragment's child manager
        // are found.
        return fragment == null ? null : (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Clicks the dialog's button that shows the text. */
    private void click(DialogFragment dialog, int text) {
        // The button is found by its visible text anywhere in the dialog's window.
        find(dialog.getDialog().getWindow().getDecorView(), activity.getString(text)).performClick();
    }

    private static View find(View view, String text) {
        // Matching ignores case, so a button showing its label in capitals is still found.
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
            return view;
        }
        // Depth-first over child views; the first match wins, and null comes back when none
        // matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Uri picture(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // A 320x240 JPEG at quality 90 in the cache dir, returned as a file: URI.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336633);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    public static void idle() {
        // Runs every task queued on the main looper; CameraCropTest uses it too.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
