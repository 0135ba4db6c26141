/*
 * Starts each content screen with the same intent extras the lists send, then checks what the
 * screen shows and where its links, menu items and buttons lead. The start helper builds an
 * explicit intent from name/value pairs, page reads the fragment in the shared container,
 * loadedText reads back the asset a web view last loaded, next pops and checks the next started
 * activity, and resolved asks the package manager which activity the manifest answers an implicit
 * intent with. Tests call web view client methods, menu clicks and view clicks directly, then
 * inspect the intents, result intent or views that follow. After a click that shows a dialog or
 * posts a transaction, the main looper is idled before the result is read.
 */
package com.belbeza.lucid.mobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.di.LoadedKey;
import app.di.LucidApplication;
import app.gallery2.ContentFragment;
import app.gallery2.GalleryBridge;
import app.support.PreferenceObserver;
import app.ui.fragments.EntityBottomSheetFragment;

import com.belbeza.lucid.mobile.app.views.factsheet.FactsheetActivity;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.app.views.menu.MenuFragment;
import com.belbeza.lucid.mobile.app.views.why_discarded.WhyDiscardedFragment;
import com.belbeza.mobile.ricedoctor.reports.ReportInputActivity;
import com.belbeza.mobile.ricedoctor_assam.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

/**
 * The entity, pager, feature, state, content and deep-link pages over the shipped sample key
 * (entities 1 Rice blast, 2 Brown spot, 4 Yellow stem borer; feature 1, state 11), started with
 * the intents the lists send.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentPagesTest {

    /**
     * JUnit applies this rule around every test method here; the entity and state ids and names
     * asserted below assume the sample key it provides.
     */
    @Rule
    public final LoadedKey loaded = new LoadedKey();
    /**
     * The application singleton, used as the intent context and for its package manager, player
     * key and string resources.
     */
    private final LucidApplication app = LucidApplication.getInstance();

    /**
     * Extras come as alternating name and value, so an odd count throws
     * ArrayIndexOutOfBoundsException. For example ("_item_id", 1, "_search_query", "lesions") puts
     * an int 1 and a string "lesions".
     */
    private <T extends Activity> ActivityController<T> start(Class<T> type, Object... extras) {
        Intent intent = new Intent(app, type);
        for (int i = 0; i < extras.length; i += 2) {
            // The value's runtime type picks the putExtra overload: Integer, Boolean, ArrayList
            // (as an integer list), or else String. Any other type fails the String cast with
            // ClassCastException.
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else if (extras[i + 1] instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
            else if (extras[i + 1] instanceof ArrayList) intent.putIntegerArrayListExtra((String) extras[i], (ArrayList<Integer>) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        // setup() runs the activity through create, start and resume, so its fragment and views
        // exist before the test reads them.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * The fragment currently in fragment_container, or null when nothing is there.
     */
    private static Fragment page(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The web view's page, read from the assets it was loaded from. */
    private static String loadedText(WebView view, String expectedUrl) throws Exception {
        // Checking the URL first means the substring below only runs on the expected asset URL.
        String url = shadowOf(view).getLastLoadedUrl();
        assertEquals(expectedUrl, url);
        try (InputStream in = view.getContext().getAssets().open(url.substring(22))) {
            // With the "\A" delimiter the scanner returns the whole stream as one token; an empty
            // asset would throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call consumes one
     * start. With none queued, or with an implicit intent that has no component, getComponent()
     * fails with a NullPointerException.
     */
    private static Intent next(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void entityPageShowsNameAndFactSheetAndRoutesItsLinks() throws Exception {
        // The search query is passed on so the page can highlight it once it has loaded.
        EntityActivity activity = start(EntityActivity.class, "_item_id", 1, "_search_query", "lesions").get();
        EntityFragment fragment = (EntityFragment) page(activity);
        assertEquals("Rice blast", fragment.mName.getText().toString());
        assertEquals("Rice blast", activity.getSupportActionBar().getTitle());
        // No state is selected here, so the discarded banner stays hidden;
        // discardedEntityExplainsWhy selects state 51 to show it.
        assertEquals(View.GONE, fragment.mDiscardedLayout.getVisibility());
        String html = loadedText(fragment.mWebView, "file:///android_asset/main/text/blast.htm");
        assertTrue(html.contains("spindle-shaped lesions") && html.contains("href=\"brown_spot.htm\""));

        WebView view = fragment.mWebView;
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Robolectric's WebView loads nothing and makes no client callbacks, so onPageFinished is
        // called by hand to trigger the highlight script.
        client.onPageFinished(view, "file:///android_asset/main/text/blast.htm");
        // The highlight script carries the "_search_query" extra, "lesions".
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().startsWith("$('body').mark(\"lesions\""));

        // the fact sheet's link to another entity, to an asset page, out of the app, to a sub key
        assertTrue(client.shouldOverrideUrlLoading(view, "file:///android_asset/main/text/brown_spot.htm"));
        // brown_spot.htm is entity 2's fact sheet, so the client opens a new entity page for id 2
        // instead of loading the file.
        assertEquals(2, next(activity, EntityActivity.class).getIntExtra("_item_id", -1));
        // true means the client handled the URL itself and the web view does not load it. Each
        // case below checks the intent that the client started.
        assertTrue(client.shouldOverrideUrlLoading(view, "file:///android_asset/resources/glossary.html"));
        assertEquals("resources/glossary.html", next(activity, IntroContentActivity.class).getStringExtra("_content_path"));
        assertTrue(client.shouldOverrideUrlLoading(view, "https://en.wikipedia.org/wiki/Rice_blast"));
        // A web link leaves as an implicit ACTION_VIEW intent with no component, so it is read
        // from the shadow directly rather than through next.
        Intent external = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertTrue(client.shouldOverrideUrlLoading(view, "action:subkey:pests"));
        // A sub-key action starts nothing: it returns "startKey:pests" in the result intent and
        // finishes the screen.
        assertEquals("startKey:pests", shadowOf(activity).getResultIntent().getStringExtra("_action"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Entity 4 is started, then its page is swapped for a ContentFragment on entity 1's fact
     * sheet. This shows that links in a content page are routed by the hosting activity rather
     * than by the entity fragment.
     */
    @Test
    public void contentFragmentPageRoutesLinksThroughItsHost() throws Exception {
        // the entity_webview form: the fact sheet as a content page, links decided by the activity
        EntityActivity activity = start(EntityActivity.class, "_item_id", 4).get();
        // commitNow attaches the fragment synchronously, so page() finds it at once.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, ContentFragment.newInstance("main/text/blast.htm")).commitNow();
        WebView view = ((ContentFragment) page(activity)).webView;
        // The page calls gallery.open(...), which reaches the GalleryBridge the fragment registers
        // under the name "gallery".
        assertTrue(loadedText(view, "file:///android_asset/main/text/blast.htm").contains("gallery.open("));
        assertTrue(shadowOf(view).getJavascriptInterface("gallery") instanceof GalleryBridge);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The same link types route here as on the entity page: another fact sheet opens that
        // entity, and an asset page opens IntroContentActivity.
        assertTrue(client.shouldOverrideUrlLoading(view, "file:///android_asset/main/text/brown_spot.htm"));
        assertEquals(2, next(activity, EntityActivity.class).getIntExtra("_item_id", -1));
        assertTrue(client.shouldOverrideUrlLoading(view, "file:///android_asset/resources/about.html"));
        assertEquals("resources/about.html", next(activity, IntroContentActivity.class).getStringExtra("_content_path"));
    }

    /** The activity the manifest answers an implicit intent with, set on it as Android starts it. */
    private Intent resolved(Intent intent, Class<?> type) {
        // MATCH_DEFAULT_ONLY keeps only filters with CATEGORY_DEFAULT, as startActivity does. If
        // nothing matches, resolveActivity returns null and the .activityInfo access throws.
        ActivityInfo target = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        assertEquals(type.getName(), target.name);
        // Setting the class name makes the intent explicit, so Robolectric.buildActivity starts
        // the resolved activity as Android would.
        return intent.setClassName(target.packageName, target.name);
    }

    @Test
    public void entityMenuOpensDescriptionAndSearch() {
        EntityActivity activity = start(EntityActivity.class, "_item_id", 1).get();
        // clickMenuItem reports whether the activity handled the item; the description item opens
        // the entity's fact sheet as a content page.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_description));
        assertEquals("main/text/blast.htm", next(activity, IntroContentActivity.class).getStringExtra("_content_path"));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_search));
        Intent search = shadowOf(activity).getNextStartedActivity();
        // Search receives every id from 1 to 9, not only the entity on screen.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9), search.getIntegerArrayListExtra("_item_ids"));
    }

    @Test
    public void linksMenuHandsAWebLinkToTheSystemViewer() throws Exception {
        EntityActivity activity = start(EntityActivity.class, "_item_id", 1).get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_links));
        // The links item shows a bottom menu dialog under the tag "_bottom_menu"; Screens.dialog
        // polls until it is attached.
        MenuFragment menu = Screens.dialog(activity.getSupportFragmentManager(), "_bottom_menu");
        IdentifyTest.tap(menu.recyclerView, "Management");
        Intent external = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        // The data string is the failure message, so a wrong link shows up in the test output.
        assertTrue(external.getDataString(), external.getData().getScheme().startsWith("http"));
    }

    @Test
    public void shareOffersTheNameAndAFactSheetLinkThatOpens() {
        EntityActivity activity = start(EntityActivity.class, "_item_id", 1).get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share_factsheet));
        // The share item sends an implicit intent; resolving it confirms the manifest routes it to
        // ShareActivity.
        Intent share = resolved(shadowOf(activity).getNextStartedActivity(), ShareActivity.class);
        ShareActivity sharing = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        Intent chooser = shadowOf(sharing).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the entity name, a newline, then the fact sheet link, so
        // split("\n")[1] below is the link.
        assertEquals("Rice blast\nhttp://127.0.0.1/factsheet/blast.htm", text);
        assertTrue(sharing.isFinishing());

        // the link, opened where it was shared to
        Intent link = resolved(new Intent(Intent.ACTION_VIEW, Uri.parse(text.split("\n")[1])), FactsheetActivity.class);
        FactsheetActivity page = Robolectric.buildActivity(FactsheetActivity.class, link).setup().get();
        assertEquals("Rice blast", ((EntityFragment) page(page)).mName.getText().toString());
    }

    @Test
    public void discardedEntityExplainsWhy() {
        // State 51 is selected before the page starts, and with it entity 1 counts as discarded,
        // as the visible banner asserts.
        app.getPlayerKey().selectState(51);
        EntityActivity activity = start(EntityActivity.class, "_item_id", 1).get();
        EntityFragment fragment = (EntityFragment) page(activity);
        assertEquals(View.VISIBLE, fragment.mDiscardedLayout.getVisibility());
        fragment.mDiscardedLayout.findViewById(R.id.discarded_button).performClick();
        // The button shows a bottom sheet through a posted transaction, so the looper is idled
        // before looking the sheet up.
        shadowOf(Looper.getMainLooper()).idle();
        WhyDiscardedFragment why = (WhyDiscardedFragment) fragment.getChildFragmentManager().findFragmentByTag("bottom_sheet");
        assertEquals("Why discarded: Rice blast", why.title.getText().toString());
        // The explanation is loaded as data with a base URL, not from an asset, so it is read from
        // the shadow's last loadDataWithBaseURL call.
        assertEquals("<p><b>Insects seen</b>: Yes</p>", shadowOf(why.webView).getLastLoadDataWithBaseURL().data);
    }

    /** The entity's footer sheet (its footer button opens it when reporting is off) hands its action to the entity screen, which sends it on. */
    @Test
    public void footerSheetActionReachesTheEntityScreen() {
        EntityActivity activity = start(EntityActivity.class, "_item_id", 1).get();
        // DialogFragment.show commits asynchronously; the idle that follows attaches the sheet.
        new EntityBottomSheetFragment().show(activity.getSupportFragmentManager(), "bottom_sheet");
        shadowOf(Looper.getMainLooper()).idle();
        EntityBottomSheetFragment sheet = (EntityBottomSheetFragment) activity.getSupportFragmentManager().findFragmentByTag("bottom_sheet");
        // Action views are found by their tag, the action string they carry.
        sheet.requireView().findViewWithTag("action:submitReport").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet dismisses itself once its action is handled, and the entity screen starts the
        // report input for the same item id.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("bottom_sheet"));
        assertEquals(1, next(activity, ReportInputActivity.class).getIntExtra("_item_id", -1));
    }

    @Test
    public void pagerSwipesToTheNextEntity() {
        // The id list goes through start's ArrayList branch; the pager opens on the "_item_id"
        // entry, entity 1.
        EntityPagerActivity activity = start(EntityPagerActivity.class, "_item_id", 1,
                "_item_ids", new ArrayList<>(Arrays.asList(1, 2, 4))).get();
        assertEquals("Rice blast", activity.getSupportActionBar().getTitle());
        // Pager positions index the id list [1, 2, 4], so position 1 is entity 2, Brown spot.
        activity.mViewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // primaryFragment is the page the adapter last made current; idling first lets the pager
        // settle on it.
        EntityFragment fragment = (EntityFragment) activity.pagerAdapter.primaryFragment;
        assertEquals("Brown spot", fragment.mName.getText().toString());
        assertEquals("Brown spot", activity.getSupportActionBar().getTitle());
        assertEquals(2, activity.getCurrentEntityId());

        // scrolling down shows the FAB; the hint banner's dismiss is counted
        activity.onProgressChanged(0, 100);
        activity.onProgressChanged(0, 200);
        // After the two progress calls, which the test treats as scrolling down, the FAB must be
        // visible.
        assertEquals(View.VISIBLE, activity.mFab.getVisibility());
        activity.mFab.performClick();
        assertEquals(View.VISIBLE, activity.mBannerView.getVisibility());
        activity.mBannerView.findViewById(R.id.button_dismiss).performClick();
        assertEquals(View.GONE, activity.mBannerView.getVisibility());
        // One dismiss raises the stored count from its default 0 to 1.
        assertEquals(1, PreferenceObserver.getInstance().prefs.getInt("pager_hint_dismiss_count", 0));
    }

    @Test
    public void featureAndStatePagesShowTheirs() throws Exception {
        FeatureActivity feature = start(FeatureActivity.class, "_item_id", 1).get();
        FeatureFragment featurePage = (FeatureFragment) page(feature);
        assertEquals("Part of the plant affected", featurePage.mName.getText().toString());
        // The action bar shows the shorter title "Part affected", while the page shows the
        // feature's full name.
        assertEquals("Part affected", feature.getSupportActionBar().getTitle());
        assertTrue(loadedText(featurePage.mWebView, "file:///android_asset/main/text/part_affected.htm").contains("Look at the whole plant"));

        StateActivity state = start(StateActivity.class, "_item_id", 11).get();
        StateFragment statePage = (StateFragment) page(state);
        assertEquals("Leaves", statePage.mName.getText().toString());
        // State 11 belongs to feature 1, so its page carries the same action bar title as the
        // feature page.
        assertEquals("Part affected", state.getSupportActionBar().getTitle());
        assertTrue(loadedText(statePage.mWebView, "file:///android_asset/main/text/leaves.htm").contains("leaf blades"));
    }

    @Test
    public void glossaryPageShowsItsAsset() throws Exception {
        // The Boolean branch of start sets "_back_navigation".
        IntroContentActivity activity = start(IntroContentActivity.class, "_title", "Glossary",
                "_content_path", "resources/glossary.html", "_back_navigation", true).get();
        assertEquals("Glossary", activity.getSupportActionBar().getTitle());
        assertTrue(loadedText(activity.mWebView, "file:///android_asset/resources/glossary.html").contains("Dead heart"));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_search));
        // The search item reveals the in-page search toolbar instead of starting another screen.
        assertEquals(View.VISIBLE, activity.mSearchToolbar.getVisibility());
    }

    @Test
    public void deepLinkOpensTheEntity() {
        // App links are the string resource prefix followed by a fact sheet file name.
        String prefix = app.getString(R.string.app_link_prefix);
        Intent link = resolved(new Intent(Intent.ACTION_VIEW, Uri.parse(prefix + "brown_spot.htm")), FactsheetActivity.class);

        // The controller is kept so that a second link can be delivered to the same instance.
        ActivityController<FactsheetActivity> controller = Robolectric.buildActivity(FactsheetActivity.class, link).setup();
        FactsheetActivity activity = controller.get();
        assertEquals(2, ((EntityFragment) page(activity)).itemId);
        assertEquals("Brown spot", ((EntityFragment) page(activity)).mName.getText().toString());

        // a second link replaces the page in the one container
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(prefix + "blast.htm")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((EntityFragment) page(activity)).itemId);
        // (Glide keeps a fragment of its own beside the page once the page shows images)
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof EntityFragment).count());
        assertEquals("Rice blast", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void unknownFactSheetLinkSaysSo() throws Exception {
        // The link resolves to FactsheetActivity even though no entity has this file; the activity
        // then shows an info dialog naming the file.
        Intent link = resolved(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.app_link_prefix) + "no_such.htm")),
                FactsheetActivity.class);
        FactsheetActivity activity = Robolectric.buildActivity(FactsheetActivity.class, link).setup().get();
        DialogFragment dialog = Screens.dialog(activity.getSupportFragmentManager(), "_info_dialog");
        assertEquals("No page was found for this link (no_such.htm).",
                ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
