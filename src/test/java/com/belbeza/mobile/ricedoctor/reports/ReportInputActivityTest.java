/*
 * Robolectric tests that drive ReportInputActivity through its details, contact and photo steps
 * and then submit the report. Each test opens the activity the way the app starts it, either from
 * the entity screen's report menu or from a local broadcast, and then builds the activity from the
 * intent that was started. The helpers fill each step and press buttons, idling the main looper
 * after each click. Uploads go to a local HTTP server bound to the port of report_base_url, and
 * waitFor polls until the success or error dialog fragment is added. setUp grants location and
 * camera access; tearDown stops the server, restores the default locale and clears the database
 * helper's static instance.
 */
package com.belbeza.mobile.ricedoctor.reports;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belbeza.lucid.mobile.app.ui.EntityActivity;
import com.belbeza.lucid.mobile.app.ui.Screens;
import com.belbeza.lucid.mobile.app.views.images.CameraCropTest;
import com.belbeza.lucid.mobile.app.views.images.capture.ImageCaptureActivity;
import com.belbeza.mobile.ricedoctor.reports.database.ReportDatabaseHelper;
import com.belbeza.mobile.ricedoctor.reports.model.Report;
import com.belbeza.mobile.ricedoctor_assam.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Locale;

import app.di.LoadedKey;
import app.di.LucidApplication;
import app.report.contact.ContactFragment;
import app.report.contact.ImagePickerFragment;
import app.report.contact.ReportInputDetailsFragment;
import reportserver.ReportServer;

/** The field report wizard, reached from an entity's report action, saved and posted to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportInputActivityTest {

    @Rule
    public final LoadedKey loaded = new LoadedKey();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The port comes from the app's own upload URL, so a server bound here receives what the
     * activity posts; URI.getPort gives -1 when the URL names no port.
     */
    private final int port = URI.create(app.getString(R.string.report_base_url)).getPort();
    private ReportServer server;
    private ShadowLocationManager location;
    /**
     * Captured when the test object is built, so tearDown can undo the German default that the
     * first test sets.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        // Granted up front, so no runtime permission request interrupts the location or camera
        // paths.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        location = shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE));
        // Enabled so that both the last-known fix and the simulated fixes from this provider are
        // reported to the app.
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Code that checks FEATURE_CAMERA_ANY on the shadow package manager sees a camera here.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        CameraCropTest.clearFileProviderRoots();
    }

    @After
    public void tearDown() {
        // This is null in tests that never start a ReportServer. It is stopped so the next test
        // can bind the same port. The failed-upload test stops its own HttpServer.
        if (server != null) server.stop();
        Locale.setDefault(locale);
        // The helper's instance is static, so it would otherwise carry over from one test to the
        // next.
        ReportDatabaseHelper.instance = null;
    }

    @Test
    public void reportFromEntityActionIsSavedAndPostedWithTwoPhotos() throws Exception {
        // German formatting writes 26.1445 as "26,144500". The asserts below need "26.144500", so
        // they check that the coordinates are formatted independently of the default locale.
        Locale.setDefault(Locale.GERMANY);
        // Six-decimal formatting turns this fix into "26.144500" and "91.736200" in the posted
        // report.
        location.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(26.1445, 91.7362));
        server = new ReportServer(port, null);
        ((LucidApplication) app).getPlayerKey().selectState(11);
        // Entity 1 is opened through its menu. The problem field already reads "Rice blast" before
        // fillSteps runs, and fillSteps keeps a non-empty problem.
        ReportInputActivity activity = openFromReportAction(1);
        assertEquals("Rice blast", text(activity, R.id.problem_input));
        fillSteps(activity);
        addPhotos(activity);
        click(activity, R.id.button_submit);
        waitFor(activity, "dialog_success");

        assertEquals(1, server.uploads.size());
        ReportServer.Upload upload = server.uploads.get(0);
        // The raw report is the failure message, so a failing assert shows the whole body.
        assertTrue(upload.report, upload.report.contains("\"problem\":\"Rice blast\"") && upload.report.contains("\"contactName\":\"Asha Devi\""));
        assertTrue(upload.report, upload.report.contains("\"latitude\":\"26.144500\"") && upload.report.contains("\"longitude\":\"91.736200\""));
        // The features list is itself a JSON string nested in the report, so its quotes arrive
        // escaped as \" in the body; the Java literal \\\" matches exactly that.
        assertTrue(upload.report, upload.report.contains("{\\\"feature\\\":\\\"Part affected\\\",\\\"value\\\":\\\"Leaves\\\"}"));
        assertEquals(2, upload.photos.size());
        // The stored row carries the uid the upload received, and a submitted value is set once
        // the post succeeds.
        Report saved = ReportDatabaseHelper.getInstance(app).getReportDao().queryForAll().get(0);
        assertEquals(upload.uid, saved.getUid());
        assertNotNull(saved.getSubmitted());
    }

    @Test
    public void emptyRequiredFieldKeepsTheStepAndUpCancels() {
        // Entity 0 takes the broadcast path, and the activity shows its title with an up arrow.
        ReportInputActivity activity = openFromReportAction(0);
        assertEquals(app.getString(R.string.submit_report), activity.getSupportActionBar().getTitle());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The problem field is empty, so submit keeps the details fragment in place and sets an
        // error instead of advancing.
        click(activity, R.id.button_submit);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ReportInputDetailsFragment);
        assertNotNull(activity.detailsFragment.binding.problemLayout.getError());
        fillSteps(activity);
        assertEquals(2, activity.step);
        // Back returns from step 2 to the contact step, where the cleared phone then blocks submit
        // and keeps step at 1.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.contact_phone_input)).setText("");
        click(activity, R.id.button_submit);
        assertEquals(1, activity.step);
        assertNotNull(activity.selectionFragment.binding.contactPhoneLayout.getError());
        // Up (android.R.id.home) finishes the activity instead of stepping back.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    /** An empty 2xx answer is a failed upload (no uid); Retry sends the report again with its photos and the fix that came during the wait. */
    @Test
    public void failedUploadOffersRetryThatStillSendsThePhotos() throws Exception {
        // A bare server on the same port answers 200 with length -1, which sends no body, so the
        // activity receives no uid and treats the upload as failed.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        empty.createContext("/", exchange -> { exchange.sendResponseHeaders(200, -1); exchange.close(); });
        empty.start();
        ReportInputActivity activity = openFromReportAction(2);
        fillSteps(activity);
        addPhotos(activity);
        click(activity, R.id.button_submit);
        // This fix arrives after submit but before the error dialog appears, and the retried
        // report must carry it ("26.500000").
        location.simulateLocation(fix(26.5, 92.0));
        DialogFragment error = waitFor(activity, "dialog_submit_error");
        // stop(0) releases the port at once so ReportServer can bind it for the retry.
        empty.stop(0);
        Button retry = ((AlertDialog) error.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.button_retry), retry.getText().toString());

        server = new ReportServer(port, null);
        // The retry must send the report again with both photos, checked below, without the photos
        // being picked a second time.
        retry.performClick();
        waitFor(activity, "dialog_success");
        ReportServer.Upload upload = server.uploads.get(0);
        assertEquals(2, upload.photos.size());
        assertTrue(upload.report, upload.report.contains("\"latitude\":\"26.500000\""));
    }

    /** Two different pictures that the gallery gives the same name are both kept, each in its own file. */
    @Test
    public void twoPicturesOfTheSameNameAreBothKept() throws Exception {
        ReportInputActivity activity = openFromReportAction(2);
        fillSteps(activity);
        for (String folder : new String[]{"a", "b"}) {
            // The folders "a" and "b" each get a file named leaf.png, so both picks have the same
            // file name but different content paths.
            File dir = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), folder);
            dir.mkdirs();
            // The authority has to match the app's declared FileProvider, or getUriForFile throws
            // IllegalArgumentException.
            Uri picked = FileProvider.getUriForFile(app, "com.belbeza.mobile.ricedoctor_assam.fileprovider", picture(new File(dir, "leaf.png")));
            click(activity, R.id.button_browse);
            // Answers the pick request that the browse click just started, as if the gallery had
            // returned this content URI.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        }
        List<ImagePickerFragment.ImageItem> images = activity.summaryFragment.images;
        assertEquals(2, images.size());
        assertNotEquals(images.get(0).path, images.get(1).path);
    }

    /** The entity screen's report menu (entity 0 has none: the Remaining page's button with several entities). */
    private ReportInputActivity openFromReportAction(int entityId) {
        // A positive id opens that entity's screen and presses its report menu item; 0 sends the
        // report action as a local broadcast instead.
        if (entityId > 0) {
            Intent entity = new Intent(app, EntityActivity.class).putExtra("_item_id", entityId);
            shadowOf(Robolectric.buildActivity(EntityActivity.class, entity).setup().get()).clickMenuItem(R.id.submit_report);
        } else {
            Intent action = new Intent(app.getString(R.string.action_intent_name));
            LocalBroadcastManager.getInstance(app).sendBroadcast(action.putExtra("_action", app.getString(R.string.report_post_action_name)));
        }
        // Idling runs the menu handler or broadcast receiver, which starts the report activity,
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ReportInputActivity.class.getName(), started.getComponent().getClassName());
        // The activity is built from the started intent, so it receives whatever extras the caller
        // attached.
        return Robolectric.buildActivity(ReportInputActivity.class, started).setup().get();
    }

    private void fillSteps(ReportInputActivity activity) {
        ReportInputDetailsFragment details = activity.detailsFragment;
        // The problem is set only when it is empty, which keeps the value that came from the
        // entity. Passing false to setText stops the drop-down from filtering and popping up.
        if (details.binding.problemInput.getText().length() == 0) details.binding.problemInput.setText("Other", false);
        details.binding.varietyInput.setText("Ranjit");
        details.binding.fieldInput.setText(app.getString(R.string.report_field_irrigated), false);
        // The first submit moves from details to contact, and the second at the end moves from
        // contact to the photo step (step 2).
        click(activity, R.id.button_submit);
        ContactFragment contact = activity.selectionFragment;
        contact.binding.contactNameInput.setText("Asha Devi");
        contact.binding.contactPhoneInput.setText("+91 98640 12345");
        contact.binding.contactRoleInput.setText(app.getString(R.string.report_role_farmer), false);
        click(activity, R.id.button_submit);
    }

    /** One photo picked from the gallery, one taken on the app's own camera screen, which writes it to the request's output. */
    private void addPhotos(ReportInputActivity activity) throws Exception {
        ImagePickerFragment photos = activity.summaryFragment;
        click(activity, R.id.button_browse);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picked = picture(new File(app.getCacheDir(), "leaf.png"));
        // The gallery pick is answered with a plain file URI in the cache directory.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        click(activity, R.id.button_camera);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The app's own camera screen is built from a copy of the capture intent, so it writes to
        // the output that this request names.
        ImageCaptureActivity camera = Robolectric.buildActivity(ImageCaptureActivity.class, new Intent(capture)).setup().get();
        CameraCropTest.readyCamera(camera).binding.cameraButton.performClick();
        // The picture is written off the main thread, so this waits up to 20000 ms for the camera
        // screen to finish.
        Screens.await(camera::isFinishing, 20000);
        // The camera screen's result code and intent are handed back to the report activity as the
        // answer to its capture request.
        shadowOf(activity).receiveResult(capture, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, photos.images.size());
    }

    private static File picture(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff339933);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Location fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /** Runs the main looper until the dialog with this tag shows (the uploads run on worker threads). */
    private static DialogFragment waitFor(ReportInputActivity activity, String tag) throws InterruptedException {
        // Polls for at most 10000 ms while the worker threads post their result and the dialog is
        // added under this tag.
        Screens.await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null, 10000);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling lets the work posted by the click run before the test goes on, such as fragment
        // changes or activity starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
