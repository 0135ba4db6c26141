/*
 * Each test starts from a main screen whose pages are filled, then opens one tool from the drawer
 * or a page menu and checks both that tool's screen and the main screen's state repo afterwards.
 * Navigation goes through shared helpers: drawer and tap pick rows by their text, Screens.next
 * waits for the activity the given screen starts, and dialog with press finds a dialog fragment by
 * tag and presses one of its buttons. Selections made on main persist across the helper screens,
 * so the order of steps within a test matters: a restart, restore or subset change is checked by
 * the ids assertRemaining sees.
 */
package com.belbeza.lucid.mobile.app.ui;

import static com.belbeza.lucid.mobile.app.ui.IdentifyTest.assertRemaining;
import static com.belbeza.lucid.mobile.app.ui.IdentifyTest.drawer;
import static com.belbeza.lucid.mobile.app.ui.IdentifyTest.page;
import static com.belbeza.lucid.mobile.app.ui.IdentifyTest.selectLeaves;
import static com.belbeza.lucid.mobile.app.ui.IdentifyTest.tap;
import static com.belbeza.lucid.mobile.app.ui.Screens.dialog;
import static com.belbeza.lucid.mobile.app.ui.Screens.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.support.PreferenceObserver;

import com.belbeza.lucid.mobile.app.views.settings.SettingsActivity;
import com.belbeza.lucid.mobile.app.views.subsets.SubsetsActivity;
import com.belbeza.mobile.ricedoctor_assam.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * History, differences, subsets, settings and the content pages, opened from the started app's
 * drawer on the sample key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ToolsTest {

    /**
     * The main screen the tests drive; the settings test replaces it with a second start to check
     * what the saved preferences bring back.
     */
    MainActivity main;

    @Before
    public void start() throws Exception {
        // Waiting for loaded pages here means drawer lookups and page text checks in every test
        // start from filled lists rather than racing the first load.
        main = StartScreensTest.loadedMain();
    }

    /**
     * Builds every adapter row afresh with getView(i, null, list) and keeps its first text, so it
     * reads the whole adapter, not just rows that are laid out; an empty adapter gives an empty
     * list, and a row without text would fail on get(0).
     */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(Screens.texts(list.getAdapter().getView(i, null, list)).get(0));
        }
        return out;
    }

    @Test
    public void historySavesRestoresAndDeletesSessions() throws Exception {
        drawer(main, "History");
        HistoryActivity history = (HistoryActivity) Screens.next(main, 5000);
        // Nothing selected: saving warns first.
        shadowOf(history).clickMenuItem(R.id.action_save_session);
        // The negative button dismisses the warning without saving; finishing the screen lets the
        // next drawer tap open a new history screen.
        press(dialog(history.getSupportFragmentManager(), "_confirm_dialog"), DialogInterface.BUTTON_NEGATIVE);
        history.finish();

        // These ids are the ones assertRemaining expects after the restore below, so the saved
        // session must carry exactly this selection.
        selectLeaves(main, 1, 2, 3, 4, 8, 9);
        drawer(main, "History");
        history = (HistoryActivity) Screens.next(main, 5000);
        shadowOf(history).clickMenuItem(R.id.action_save_session);
        // Naming the session in the input dialog and confirming saves it, and the list then holds
        // that single name.
        DialogFragment input = dialog(history.getSupportFragmentManager(), "_input_dialog");
        ((EditText) input.getDialog().findViewById(R.id.edit_text)).setText("Leaves");
        press(input, DialogInterface.BUTTON_POSITIVE);
        ListView list = history.findViewById(android.R.id.list);
        assertEquals(Arrays.asList("Leaves"), rows(list));
        history.finish();

        // The restart, once confirmed, brings all nine entities back, so the restore below visibly
        // changes the state.
        main.confirmRestart();
        press(dialog(main.getSupportFragmentManager(), "confirm_dialog"), DialogInterface.BUTTON_POSITIVE);
        assertRemaining(main, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        drawer(main, "History");
        HistoryActivity again = (HistoryActivity) Screens.next(main, 5000);
        ListView saved = again.findViewById(android.R.id.list);
        // Clicking row 0 asks before restoring; confirming narrows main back to the saved six
        // entities.
        saved.performItemClick(saved.getAdapter().getView(0, null, saved), 0, 0);
        press(dialog(again.getSupportFragmentManager(), "_confirm_dialog"), DialogInterface.BUTTON_POSITIVE);
        assertRemaining(main, 1, 2, 3, 4, 8, 9);
        // The Selected page lists the restored selection.
        Screens.await(() -> Screens.texts(page(main, 0)).contains("Part affected"), 30000);
        // The restore finishes in the background, so the test waits for the flag before back,
        // which returns it in the result intent.
        Screens.await(() -> again.restoredSession, 5000);
        again.onBackPressed();
        assertTrue(shadowOf(again).getResultIntent().getBooleanExtra("_restored_session", false));

        // delete
        drawer(main, "History");
        HistoryActivity third = (HistoryActivity) Screens.next(main, 5000);
        ListView rows = third.findViewById(android.R.id.list);
        // The trash icon is clicked on a row view built straight from the adapter, so no layout
        // pass is needed; confirming empties the adapter.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.trash_icon).performClick();
        press(dialog(third.getSupportFragmentManager(), "_confirm_dialog"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void historyListsOnlyThisKeysReadableSessionsAndRemovesOldVersions() throws Exception {
        File dir = main.getFilesDir();
        // Four files follow the history_<key>_<time>.json pattern: one of the current key version,
        // one of version 0, one that is not JSON and one of the key main2.
        String session = "{\"name\":\"%s\",\"time\":%d,\"key_version\":%d,\"actions\":[{\"type\":1,\"item_id\":11}]}";
        Files.write(new File(dir, "history_main_1000.json").toPath(), String.format(session, "current", 1000, 1).getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "history_main_2000.json").toPath(), String.format(session, "old", 2000, 0).getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "history_main_3000.json").toPath(), "not json".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "history_main2_4000.json").toPath(), String.format(session, "other key", 4000, 1).getBytes(StandardCharsets.UTF_8));
        // Started directly with a title extra rather than through the drawer, so the history
        // screen reads the files written above.
        HistoryActivity history = (HistoryActivity) Screens.start(new Intent(main, HistoryActivity.class).putExtra("_title", "History"));
        ListView list = history.findViewById(android.R.id.list);
        // Only the two readable sessions of this key are listed, newest first: time 2000 ("old")
        // before time 1000 ("current").
        assertEquals(Arrays.asList("old", "current"), rows(list));
        // The session of an older key version is removed after asking.
        press(dialog(history.getSupportFragmentManager(), "_confirm_dialog"), DialogInterface.BUTTON_POSITIVE);
        // After the confirmation only the current-version session stays, its older sibling's file
        // is gone, and the other key's file is left alone.
        assertEquals(Arrays.asList("current"), rows(list));
        assertFalse(new File(dir, "history_main_2000.json").exists());
        assertTrue(new File(dir, "history_main2_4000.json").exists());
    }

    @Test
    public void differencesCompareTheChosenEntitiesFeatureByFeature() throws Exception {
        drawer(main, "Differences");
        DifferencesListActivity chooser = (DifferencesListActivity) Screens.next(main, 5000);
        // The prompt is dismissed first; the chooser lists the eight entities the key has.
        press(dialog(chooser.getSupportFragmentManager(), "_prompt_dialog"), DialogInterface.BUTTON_POSITIVE);
        ListView list = chooser.findViewById(R.id.list);
        assertEquals(8, list.getAdapter().getCount());
        // Rows are clicked with the adapter's own item ids, so the picks are the entities shown in
        // the first two rows.
        for (int i = 0; i < 2; i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        }
        assertEquals("Compare 2 selected", chooser.calculateButton.getText().toString());
        // A rotation keeps the picks with the rows that show them.
        chooser = (DifferencesListActivity) Screens.recreate(chooser);
        list = chooser.findViewById(R.id.list);
        assertEquals("Compare 2 selected", chooser.calculateButton.getText().toString());
        // The picked rows show it.
        ColorDrawable picked = (ColorDrawable) list.getChildAt(0).getBackground().getCurrent();
        // Row 0 is picked and row 2 is not, so their background colours differ.
        assertNotEquals(((ColorDrawable) list.getChildAt(2).getBackground().getCurrent()).getColor(), picked.getColor());
        chooser.calculateButton.performClick();
        DifferencesActivity differences = (DifferencesActivity) Screens.next(chooser, 10000);
        // The first two rows were entities 1 and 2.
        assertEquals(Arrays.asList(1, 2), differences.entityIds);
        // The features that tell them apart, best first.
        assertEquals(Arrays.asList(3, 4, 1), differences.featureIds);
        Spinner features = differences.findViewById(R.id.input_features);
        assertEquals("Leaf symptoms > Lesion shape", features.getAdapter().getItem(0));
        android.webkit.WebView web = differences.findViewById(R.id.web_view);
        // The comparison page is loaded asynchronously, so the test waits for the web view to get
        // data before reading it.
        Screens.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 10000);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("background-color:#ffffff;color:#212121;"));
        assertTrue(page, page.contains("<strong>Rice blast</strong>&#58;</span><br/><span style='padding-left:1em;'>Spindle-shaped</span>"));
        assertTrue(page, page.contains("<strong>Brown spot</strong>&#58;</span><br/><span style='padding-left:1em;'>Oval or round</span>"));
        // Choosing the second feature reloads the page; this one has an entity with no score for
        // it, shown as "(not scored)".
        features.setSelection(1);
        Screens.await(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Orange-brown"), 10000);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("(not scored)"));
        // A colour with leading zeros keeps them.
        assertEquals("#000000", differences.new PrepareDifferencesTask(differences).colorHex(R.color.transparent));
    }

    /**
     * Toggles each named row, requires Apply to be enabled by those changes, and checks that Apply
     * closes the subsets screen.
     */
    static void apply(SubsetsActivity subsets, String... toggled) throws Exception {
        for (String row : toggled) {
            tap(subsets.mRecyclerView, row);
        }
        assertTrue(subsets.mApplyButton.isEnabled());
        subsets.mApplyButton.performClick();
        assertTrue(subsets.isFinishing());
    }

    @Test
    public void subsetsNarrowTheListsAndThePagesShowTheFilter() throws Exception {
        // The available page's view is kept, so its texts after the subset is applied show the
        // filter header before the two remaining features.
        View available = main.availableFragmentRef.get().getView();
        // From the drawer: the features tab.
        drawer(main, "Subsets");
        SubsetsActivity subsets = (SubsetsActivity) Screens.next(main, 5000);
        // Opened from the drawer, the subsets screen starts on tab 0, the features tab.
        assertEquals(0, subsets.mTabLayout.getSelectedTabPosition());
        apply(subsets, "Leaf features");
        Screens.await(() -> !Screens.texts(page(main, 1)).contains("Insects seen"), 5000);
        assertEquals(Arrays.asList("Subset: Leaf features", "Part of the plant affected", "Leaf symptoms"), Screens.texts(available));

        // From the remaining page's menu: the entities tab. Back with changes asks first.
        main.remainingFragmentRef.get().onMenuItemSelected(2001, new com.belbeza.lucid.mobile.app.views.menu.model.ActionMenuItem(R.id.action_subsets));
        subsets = (SubsetsActivity) Screens.next(main, 5000);
        // Opened from the remaining page's menu, it starts on tab 1, the entities tab.
        assertEquals(1, subsets.mTabLayout.getSelectedTabPosition());
        tap(subsets.mRecyclerView, "Diseases");
        subsets.onBackPressed();
        // Confirming leaves without applying, so all eight entities still match.
        press(dialog(subsets.getSupportFragmentManager(), "_confirm_dialog"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(subsets.isFinishing());
        assertEquals(8, main.getStateRepo().countMatchedEntities());
        main.remainingFragmentRef.get().onMenuItemSelected(2001, new com.belbeza.lucid.mobile.app.views.menu.model.ActionMenuItem(R.id.action_subsets));
        apply((SubsetsActivity) Screens.next(main, 5000), "Diseases");
        // Applying the Diseases subset narrows the remaining entities to 1, 2 and 3, and the
        // remaining page's filter bar names it.
        assertRemaining(main, 1, 2, 3);
        Screens.await(() -> Screens.texts(main.remainingFragmentRef.get().mFilterView).contains("Subset: Diseases"), 5000);

        // From the available page's filter bar: select all becomes clear all.
        main.availableFragmentRef.get().mFilterView.performClick();
        subsets = (SubsetsActivity) Screens.next(main, 5000);
        SubsetsActivity filters = subsets;
        // The toolbar menu is filled after the screen starts, so the test waits for the select
        // item before reading its title.
        Screens.await(() -> filters.mToolbar.getMenu().findItem(R.id.action_select) != null, 5000);
        assertEquals("Clear all", subsets.mToolbar.getMenu().findItem(R.id.action_select).getTitle().toString());
        shadowOf(subsets).clickMenuItem(R.id.action_select);
        subsets.mApplyButton.performClick();
        // Clearing all features removes the feature filter: the hidden feature returns and the
        // filter bar hides, while the entity subset still keeps 1, 2 and 3.
        Screens.await(() -> Screens.texts(page(main, 1)).contains("Insects seen"), 5000);
        assertEquals(View.GONE, main.availableFragmentRef.get().mFilterView.getVisibility());
        assertRemaining(main, 1, 2, 3);
    }

    @Test
    public void settingsKeyOptionsChangeTheRunningKeyAndAreKeptForTheNextStart() throws Exception {
        drawer(main, "Settings");
        SettingsActivity settings = (SettingsActivity) Screens.next(main, 5000);
        tap(settings.mRecyclerView, "Key options");
        // Tapping the row turns misinterpretations off in the running key.
        tap(settings.mRecyclerView, "Allow misinterpretations");
        assertFalse(main.getStateRepo().allowMisints);
        // The switch itself toggles too.
        RecyclerView list = settings.mRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains("Retain uncertainties")) {
                list.getChildAt(i).findViewById(R.id.toggle).performClick();
            }
        }
        // Toggling the switch itself also turns off retained uncertainties.
        assertFalse(main.getStateRepo().retainUncerts);
        settings.finish();
        // Without misinterpretations the stem borer goes too.
        selectLeaves(main, 1, 2, 3, 8, 9);
        main.finish();

        // The next start keeps the choice; reset defaults brings the key's own back.
        main = StartScreensTest.toMain();
        assertFalse(main.getStateRepo().allowMisints || main.getStateRepo().retainUncerts);
        drawer(main, "Settings");
        SettingsActivity again = (SettingsActivity) Screens.next(main, 5000);
        tap(again.mRecyclerView, "Key options");
        tap(again.mRecyclerView, "Reset defaults");
        // Reset restores both of the key's defaults and removes the saved misinterpretation
        // preference, so the default leaf selection again leaves entity 4.
        assertTrue(main.getStateRepo().allowMisints && main.getStateRepo().retainUncerts);
        assertFalse(PreferenceObserver.getInstance().prefs.contains("settings_key_allow_misints"));
        again.finish();
        selectLeaves(main, 1, 2, 3, 4, 8, 9);
    }

    @Test
    public void theDrawerOpensTheContentPages() throws Exception {
        // Each entry holds the drawer label, the asset path expected in the intent extra, and the
        // expected screen title.
        String[][] pages = {{"Glossary", "resources/glossary.html", "Glossary"}, {"How to", "resources/how_to.html", "How to use"},
                {"Terms", "resources/terms.html", "Terms"}, {"About", "resources/about.html", "About"}};
        for (String[] page : pages) {
            drawer(main, page[0]);
            Activity content = Screens.next(main, 5000);
            Intent started = content.getIntent();
            assertEquals("com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity", started.getComponent().getClassName());
            assertEquals(page[1], started.getStringExtra("_content_path"));
            assertTrue(started.getBooleanExtra("_back_navigation", false));
            assertEquals(page[2], content.getTitle().toString());
            assertTrue(Screens.texts(content.getWindow().getDecorView()).toString().contains("[page] "));
        }
    }
}
