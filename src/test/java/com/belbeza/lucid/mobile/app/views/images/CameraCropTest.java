/*
 * Drives the post screen's photo flow from the camera permission to the attached picture.
 * Robolectric builds each screen on its own, so the test hands every result back to the screen
 * that asked for it with receiveResult. The flow runs from the post's image menu to the permission
 * request, then the capture screen, its gallery pick, the crop screen, and back to the post.
 * Native graphics let the test write and decode real bitmap files. The static helpers crop,
 * readyCamera and clearFileProviderRoots are public so other tests can reuse them.
 */
package com.belbeza.lucid.mobile.app.views.images;

import static com.belbeza.lucid.mobile.app.views.submissions.SubmissionsTest.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.di.AppComponent;

import com.belbeza.lucid.mobile.app.ui.Screens;
import com.belbeza.lucid.mobile.app.views.images.capture.ImageCaptureActivity;
import com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment;
import com.belbeza.lucid.mobile.app.views.images.crop.ImageCropActivity;
import com.belbeza.lucid.mobile.app.views.images.crop.ImageCropFragment;
import com.belbeza.lucid.mobile.app.views.submissions.ui.SubmissionsActivity;
import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;
import com.belbeza.mobile.ricedoctor_assam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

/**
 * Native graphics mode makes Bitmap.compress and BitmapFactory work on real pixels, so the decoded
 * sizes checked below are real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraCropTest {

    /**
     * The post's "take a photo": once the camera is allowed, the camera screen opens; a picture picked
     * from its gallery (a content: URI) is cropped into a new file and the post attaches it; the picked
     * file stays as it was.
     */
    @Test
    public void pickedPictureComesBackCroppedToThePost() throws Exception {
        // Drops the statically held component left by any earlier test, so this one does not run
        // against its state.
        AppComponent.instance = null;
        // The "_post" action opens the post screen straight away, which is why the fragment read
        // below is a PostFragment.
        Intent postIntent = new Intent(RuntimeEnvironment.getApplication(), SubmissionsActivity.class).putExtra("_action", "_post");
        SubmissionsActivity submissions = Robolectric.buildActivity(SubmissionsActivity.class, postIntent).setup().get();
        PostFragment post = (PostFragment) current(submissions, R.id.fragment_container);
        post.showImageMenu();
        // Runs the pending main-looper work so the image menu dialog exists before getLatestDialog
        // reads it.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_take_photo).performClick();
        // Taking a photo first asks for the camera permission with request code 2004; no screen
        // has been started yet.
        assertEquals(2004, shadowOf(submissions).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not answer permission requests itself, so the test grants the
        // permission and calls the callback with the same code.
        submissions.onRequestPermissionsResult(2004, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult capture = shadowOf(submissions).getNextStartedActivityForResult();
        // The started intent is resolved through the package manager, so the check holds whether
        // the intent names its target directly or only by action.
        assertEquals(ImageCaptureActivity.class.getName(),
                submissions.getPackageManager().resolveActivity(capture.intent, 0).activityInfo.name);

        // The capture screen is built from a copy of the recorded request; the recorded one is
        // still needed to match the result later.
        ImageCaptureActivity camera = Robolectric.buildActivity(ImageCaptureActivity.class, new Intent(capture.intent)).setup().get();
        CameraFragment cameraScreen = readyCamera(camera);
        // readyCamera has waited for the camera to be bound, so the gallery button can be pressed.
        cameraScreen.binding.galleryButton.performClick();
        // Backing out of the gallery hands back no picture: the camera screen stays open.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(camera.isFinishing());
        cameraScreen.binding.galleryButton.performClick();
        // The second press records a new pick request, and the picked picture is delivered against
        // that request.
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        File picked = new File(submissions.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "field.png");
        // A 640x480 picture; the crop rectangle below is chosen inside these bounds.
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff339933);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file's bytes are kept to prove at the end that cropping wrote its output
        // somewhere else.
        byte[] original = Files.readAllBytes(picked.toPath());
        // A gallery hands over a content: URI.
        clearFileProviderRoots();
        Uri pickedUri = FileProvider.getUriForFile(camera, "com.belbeza.mobile.ricedoctor_assam.fileprovider", picked);
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(pickedUri));
        idle();
        // The camera screen does not finish after the pick; it starts the crop screen with the
        // picked picture.
        ShadowActivity.IntentForResult cropRequest = shadowOf(camera).getNextStartedActivityForResult();

        // Rect(100, 100, 420, 340) is 320 wide (420 - 100) and 240 high (340 - 100), which are the
        // sizes checked on the attached file.
        ImageCropActivity crop = crop(cropRequest.intent, new Rect(100, 100, 420, 340));
        // wholeImageRect covering 0,0 to 640,480 shows the crop screen loaded the picked picture
        // at its full size.
        assertEquals(new Rect(0, 0, 640, 480),
                ((ImageCropFragment) crop.getSupportFragmentManager().findFragmentById(android.R.id.content)).wholeImageRect);

        // Crop result to camera screen; the camera then finishes with RESULT_OK, and its result is
        // passed on to the post.
        shadowOf(camera).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        shadowOf(submissions).receiveResult(capture.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        // Attaching completes asynchronously, so the test polls until the post holds exactly one
        // image.
        Screens.await(() -> post.images.size() == 1, 20000);

        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds fills only outWidth and outHeight, without decoding the pixels.
        BitmapFactory.decodeFile(post.lastPhotoPath, size);
        assertEquals(320, size.outWidth);
        assertEquals(240, size.outHeight);
        // The picked file is byte for byte what was written, so the crop went to a new file.
        assertArrayEquals(original, Files.readAllBytes(picked.toPath()));
    }

    /** FileProvider keeps the file roots of the first test that used it in a static cache. */
    public static void clearFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Opens the crop screen for the request, crops to the frame and waits for the screen to end. */
    public static ImageCropActivity crop(Intent request, Rect frame) throws InterruptedException {
        // Built from a copy of the request, as the caller still needs the request itself to hand
        // back the result.
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, new Intent(request)).setup().get();
        ImageCropFragment cropper = (ImageCropFragment) crop.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // wholeImageRect stays null until the picture is loaded; setting the crop rectangle
        // earlier would act on an empty view.
        Screens.await(() -> cropper.wholeImageRect != null, 20000);
        cropper.binding.cropImageView.setCropRect(frame);
        cropper.binding.root.findViewById(R.id.crop_button).performClick();
        // The crop button ends the screen; callers read its result code and intent from the shadow
        // afterwards.
        Screens.await(crop::isFinishing, 20000);
        return crop;
    }

    /** The camera screen's fragment, once its camera is bound. */
    public static CameraFragment readyCamera(ImageCaptureActivity camera) throws InterruptedException {
        // Both checks are needed: the hosted fragment may not yet be the camera fragment, and its
        // imageCapture stays null until the camera is bound.
        Screens.await(() -> current(camera, R.id.fragment_container) instanceof CameraFragment
                && ((CameraFragment) current(camera, R.id.fragment_container)).imageCapture != null, 20000);
        return (CameraFragment) current(camera, R.id.fragment_container);
    }

    private static Fragment current(androidx.fragment.app.FragmentActivity activity, int host) {
        // Looks inside the host fragment's child manager for its primary navigation fragment; this
        // is null while none is set, and the host itself must already exist.
        return activity.getSupportFragmentManager().findFragmentById(host).getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
