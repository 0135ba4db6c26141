package com.belbeza.lucid.mobile.app.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

/**
 * Drives the app's start under Robolectric as Android does: the launcher intent from the manifest,
 * then each activity the app itself starts; waits for what the app does in the background, its dialogs,
 * and lists what a screen shows.
 */
public final class Screens {

    private Screens() {
    }

    /** The launcher activity, started through the launcher intent the manifest declares. */
    static Activity launch() throws Exception {
        // ButterKnife's click debouncing is one static flag, re-enabled by a post that an earlier
        // test's main looper may have dropped.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        return start(intent);
    }

    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Recreates the activity as a rotation does and returns the new instance. */
    static Activity recreate(Activity activity) throws Exception {
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        activity.recreate();
        await(() -> controller.get() != activity, 5000);
        return (Activity) controller.get();
    }

    /** Runs the main thread (and background work it waits on) until the activity starts another. */
    static Activity next(Activity from, long timeoutMs) throws Exception {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        return start(started[0]);
    }

    /**
     * Runs the main looper, its clock in step with real time so background threads get theirs, until
     * the condition holds.
     */
    public static void await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the tasks started so far (they run one at a time) have run and handed back their results. */
    static void awaitTasks() throws Exception {
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        await(marker::isDone, 30000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog the app shows under this tag, once it shows. */
    public static <T extends DialogFragment> T dialog(FragmentManager manager, String tag) throws Exception {
        await(() -> manager.findFragmentByTag(tag) != null, 30000);
        return (T) manager.findFragmentByTag(tag);
    }

    /** Presses a button of a dialog the app shows. */
    public static void press(DialogFragment dialog, int button) {
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a view shows, in layout order: text views, web pages (their text) and images. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text);
            }
        } else if (view instanceof WebView) {
            out.add("[page] " + pageText(shadowOf((WebView) view).getLastLoadedUrl()));
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && view.getId() == com.belbeza.mobile.ricedoctor_assam.R.id.image_view) {
            int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            out.add("[image] " + (res > 0 ? view.getResources().getResourceEntryName(res) : "?"));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The text of an asset page a web view loaded, without its markup. */
    static String pageText(String url) {
        String prefix = "file:///android_asset/";
        if (url == null || !url.startsWith(prefix)) {
            return String.valueOf(url);
        }
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(url.substring(prefix.length()))) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            html = html.replaceAll("(?s)<head>.*</head>", "");
            return html.replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim();
        } catch (Exception e) {
            return url + " (" + e + ")";
        }
    }

    static void print(Activity activity, List<String> texts) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }
}
