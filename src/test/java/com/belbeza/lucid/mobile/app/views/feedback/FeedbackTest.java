/*
 * Starts from a bare activity, runs the About action and opens the content page it starts, then
 * checks that page's HTML asset holds the feedback link and that the web view client claims the
 * "action:feedback" URL by starting FeedbackActivity. The form is then filled and submitted, and
 * what it sends is read back from messages caught by a temporary Timber tree.
 */
package com.belbeza.lucid.mobile.app.views.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.menu2.AboutAction;

import com.belbeza.lucid.mobile.app.ui.Screens;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.mobile.ricedoctor_assam.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** The About page's feedback link opens the form; Submit hands the name, email and message on to the log. */
    @Test
    public void formTakesNameEmailAndMessage() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        new AboutAction(main).run();
        Intent[] about = new Intent[1];
        // A one-element array lets the lambda store the intent it finds while await polls for it.
        Screens.await(() -> (about[0] = shadowOf(main).getNextStartedActivity()) != null, 5000);
        IntroContentActivity page = Robolectric.buildActivity(IntroContentActivity.class, about[0]).setup().get();
        String url = shadowOf(page.mWebView).getLastLoadedUrl();
        // Stripping the asset URL prefix gives the path that AssetManager.open expects.
        try (InputStream in = page.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<a href=\"action:feedback\">"));
        }
        // Returning true means the client handled the link itself instead of letting the web view
        // load it.
        assertTrue(shadowOf(page.mWebView).getWebViewClient().shouldOverrideUrlLoading(page.mWebView, "action:feedback"));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());

        List<String> logged = new ArrayList<>();
        Timber.Tree log = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                logged.add(message);
            }
        };
        // Planted before the activity is built so that messages from its setup and from Submit are
        // both caught.
        Timber.plant(log);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();
        FeedbackFragment form = (FeedbackFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        form.mNameInput.setText("Anjali Das");
        form.mEmailInput.setText("anjali@example.org");
        form.mMessageInput.setText("The blast photos helped.");
        form.mSubmitButton.performClick();
        Timber.uproot(log); // the tree would outlive the test

        // findFirst().get() throws when no message starts with doSubmitFeedback, which fails the
        // test if nothing was submitted.
        String sent = logged.stream().filter(m -> m.startsWith("doSubmitFeedback")).findFirst().get();
        assertTrue(sent, sent.contains("name=Anjali Das") && sent.contains("email=anjali@example.org")
                && sent.contains("message=The blast photos helped.") && sent.contains("appName=ricedoctor_assam"));
    }
}
