package com.belbeza.lucid.mobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import app.di.LucidApplication;
import app.events.EventBus;
import app.support.PreferenceObserver;
import app.xml.ConfigXmlHandler;

import com.belbeza.lucid.mobile.app.views.disclaimer.DisclaimerActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;
import com.belbeza.mobile.ricedoctor_assam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Each start screen and the main screen, reached through the app's own start (a tap skips the
 * splash's wait).
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    /**
     * Launcher to splash, then a tap to skip its wait, then the disclaimer.
     */
    static Activity toDisclaimer() throws Exception {
        Activity splash = Screens.next(Screens.launch(), 5000);
        splash.findViewById(R.id.image_view).performClick();
        return Screens.next(splash, 5000);
    }

    static Activity toWelcome() throws Exception {
        Activity disclaimer = toDisclaimer();
        disclaimer.findViewById(R.id.continue_button).performClick();
        return Screens.next(disclaimer, 5000);
    }

    /** The main screen with its pages loaded, started afresh: the preference holder outlives a test's application. */
    static MainActivity loadedMain() throws Exception {
        PreferenceObserver.instance = null;
        // The bus is a static of the process: earlier tests' screens, never destroyed, still listen.
        EventBus.instance = null;
        MainActivity main = toMain();
        // Waits for the pages to load, so each test starts from a filled main screen.
        StartTest.awaitPages(main);
        return main;
    }

    static MainActivity toMain() throws Exception {
        Activity welcome = toWelcome();
        welcome.findViewById(R.id.continue_button).performClick();
        // A longer wait because continuing from the welcome screen first loads the main key.
        return (MainActivity) Screens.next(welcome, 30000);
    }

    @Test
    public void splashShowsTheImageForTheScreenShapeAndATapMovesOn() throws Exception {
        Activity splash = Screens.next(Screens.launch(), 5000);
        ImageView image = splash.findViewById(R.id.image_view);
        // Robolectric's screen is 320x470 dp, a ratio under 1.5: the wider image, id 2131231034.
        assertEquals(2131231034, shadowOf(image.getDrawable()).getCreatedFromResId());
        // Checks the id against the resource names, so a renumbered resource fails here rather
        // than in the check above.
        assertEquals("splash_tablet", splash.getResources().getResourceEntryName(2131231034));
        assertEquals("splash_phone", splash.getResources().getResourceEntryName(2131231033));
        image.performClick();
        assertTrue(Screens.next(splash, 5000) instanceof DisclaimerActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSplashRecreatedDuringItsWaitMovesOnOnce() throws Exception {
        Activity splash = Screens.next(Screens.launch(), 5000);
        Screens.recreate(splash);
        // Both timers were set within moments of each other; the first start comes after 5.5 s.
        Application app = RuntimeEnvironment.getApplication();
        Screens.await(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        // The extra second gives a second timer time to fire before checking that only one start
        // happened.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // Each call takes one intent off the queue, so the second call sees only a later start.
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith("DisclaimerActivity"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void disclaimerShowsItsPageMarksTheAppInitialisedAndContinuesToWelcome() throws Exception {
        Activity disclaimer = toDisclaimer();
        assertEquals("file:///android_asset/resources/disclaimer.html",
                shadowOf((android.webkit.WebView) disclaimer.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(LucidApplication.getInstance().initialised);
        disclaimer.findViewById(R.id.continue_button).performClick();
        Activity welcome = Screens.next(disclaimer, 5000);
        assertTrue(welcome instanceof WelcomeActivity);
        // The default is false, so a true result proves the extra was set.
        assertTrue(welcome.getIntent().getBooleanExtra("_init_on_start", false));
        assertTrue(disclaimer.isFinishing());
    }

    @Test
    public void welcomeContinueLoadsTheMainKeyThenOpensTheMainScreen() throws Exception {
        Activity welcome = toWelcome();
        assertTrue(Screens.texts(welcome.getWindow().getDecorView()).toString().contains("Rice Doctor Identify"));
        // Not ready before continue, so the readiness checked below comes from the tap.
        assertFalse(LucidApplication.getInstance().getPlayerKey().keyReady);
        welcome.findViewById(R.id.continue_button).performClick();
        Activity main = Screens.next(welcome, 30000);
        assertTrue(main instanceof MainActivity);
        assertTrue(LucidApplication.getInstance().getPlayerKey().keyReady);
        assertEquals("main", LucidApplication.getInstance().getCurrentKey().name);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void mainScreenListsTheKeyOnItsPagesWithDrawerCountsAndHandlesBack() throws Exception {
        MainActivity main = toMain();
        List<String> shown = StartTest.mainScreen(main);
        // The available page lists the key's top-level features; the remaining page its entities.
        assertTrue(shown.toString(), shown.contains("Part of the plant affected"));
        assertTrue(shown.toString(), shown.contains("Leaf symptoms"));
        assertTrue(shown.toString(), shown.contains("Nothing selected yet"));
        // The drawer shows labels, not action keys, and live counts.
        assertTrue(shown.toString(), shown.contains("Restart"));
        assertFalse(shown.toString(), shown.contains("restart"));
        int remaining = shown.indexOf("Problems remaining");
        // The count is the text right after its label in layout order.
        assertEquals("8", shown.get(remaining + 1));
        // Page 1, the available features, is the default page.
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals("Features (" + main.getCountText(0) + ")", main.getSupportActionBar().getTitle());

        // The bottom navigation turns the pages.
        main.bottomNavigation.setSelectedItemId(R.id.menu_remaining);
        Screens.await(() -> main.viewPager.getCurrentItem() == 2, 2000);
        assertEquals("Remaining (8)", main.getSupportActionBar().getTitle());

        // Back returns to the default page, then asks before leaving the key.
        main.onBackPressed();
        assertEquals(1, main.viewPager.getCurrentItem());
        main.onBackPressed();
        Screens.await(() -> main.getSupportFragmentManager().findFragmentByTag("confirm_dialog") != null, 2000);
        // Answers the confirm directly; once the screen is left, the key is no longer ready.
        main.onDataReady(1001, Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
        assertFalse(LucidApplication.getInstance().getPlayerKey().keyReady);
    }

    @Test
    public void aSelectedKeyIdMissingFromKeysXmlFallsToTheOnlyKey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit, not apply, so the value is written before the start reads it.
        context.getSharedPreferences("LucidPrefs", Context.MODE_PRIVATE).edit().putInt("selected_key", 42).commit();
        // keys.xml has no key 42: with one key in the list, the start uses that key, and saves it.
        MainActivity main = toMain();
        assertEquals("main", LucidApplication.getInstance().getCurrentKey().name);
        // The fallback is saved, so the next start finds key 1 directly.
        assertEquals(1, context.getSharedPreferences("LucidPrefs", Context.MODE_PRIVATE).getInt("selected_key", 0));
        assertTrue(StartTest.mainScreen(main).contains("Leaf symptoms"));
    }

    @Test
    public void aKeyListWithAnEscapedTitleAndAnEmptyElementReadsWhole() throws Exception {
        String xml = "<keys><key id=\"1\" name=\"main\" version=\"1\"><title>Pests &amp; diseases</title><aboutPath/></key></keys>";
        // Read as LucidApplication reads assets/keys.xml.
        ConfigXmlHandler handler = new ConfigXmlHandler(null);
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), handler);
        // The entity must be decoded and the title kept whole, even if the parser splits the
        // characters around it into several calls.
        assertEquals("Pests & diseases", handler.config.keys.get(0).title);
        // An empty element reads as an empty string, not null.
        assertEquals("", handler.config.keys.get(0).aboutPath);
    }

    @Test
    public void aBadKeyListKeepsTheWelcomeScreen() throws Exception {
        Activity welcome = toWelcome();
        LucidApplication app = LucidApplication.getInstance();
        // A list without the key named "main": continue only logs, and the welcome screen stays.
        model.keys.Key key = app.findKey("main");
        // Renaming the one key is enough to make the lookup by name miss.
        key.name = "other";
        welcome.findViewById(R.id.continue_button).performClick();
        // An always-true wait still idles the looper once, running what the click posted.
        Screens.await(() -> true, 100);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());
        // A keys.xml that could not be read leaves no list (onCreate only logs): looking up the key throws.
        app.keys = null;
        // With no list at all the lookup throws on the main thread, out through the click.
        assertThrows(IllegalStateException.class, () -> welcome.findViewById(R.id.continue_button).performClick());
    }
}
