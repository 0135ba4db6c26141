/*
 * Drives the identification key on the started main screen through its three pager pages (0
 * selections, 1 available, 2 remaining) under Robolectric, the way a user's taps would. Before
 * each test a freshly loaded main screen is taken and a listener on its content view records each
 * snackbar text as the snackbar is added. The helpers tap list rows by their text, wait through
 * Screens.await for the app's background work, and check the remaining entity ids against both the
 * remaining page's holder and the state repository. The tests read the results back from the
 * drawer counts, the snackbars and the dialogs shown under known tags.
 */
package com.belbeza.lucid.mobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.belbeza.lucid.mobile.app.ui.Screens.dialog;
import static com.belbeza.lucid.mobile.app.ui.Screens.press;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.belbeza.lucid.mobile.app.views.entities.discarded.DiscardedActivity;
import com.belbeza.lucid.mobile.app.views.entities.discarded.DiscardedFragment;
import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;
import com.belbeza.lucid.mobile.app.views.entities.remaining.RemainingFragment;
import com.belbeza.mobile.ricedoctor_assam.R;

import entities.ErrorCallbackHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * Identifying on the main screen of the started app, on the sample key (entities 1 blast, 2 brown
 * spot, 3 leaf blight, 4 stem borer, 6 and 7 planthoppers under group 5, 8 zinc and 9 nitrogen
 * deficiency), as a user taps through it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class IdentifyTest {

    /**
     * Replaced in start before every test, so no test sees another's selections.
     */
    MainActivity main;

    /** The snackbars' texts as they were added to the screen: Robolectric moves its clock on by a frame at each
     * frame an animation asks for, so a snackbar can come and go between two looks. */
    final List<String> snackbars = new ArrayList<>();

    /**
     * Takes the main screen already loaded by StartScreensTest, then listens on the content view.
     * Only views added directly to that view are reported, and setting the listener replaces any
     * listener the view had before.
     */
    @Before
    public void start() throws Exception {
        main = StartScreensTest.loadedMain();
        ((ViewGroup) main.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // The whole subtree of the added view is searched, so a snackbar layout is found
                // even though its text view is nested; an empty result means the view holds no
                // snackbar text.
                String text = snackbarText(child);
                if (!text.isEmpty()) {
                    snackbars.add(text);
                }
            }

            // Removals are ignored, so the list keeps every snackbar ever shown and snackbar()
            // reads the newest even after it has gone.
            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    /**
     * Index 0 gives the selections page, 1 the available page and any other value the remaining
     * page. The fragment's view must already exist, or this throws.
     */
    static View page(MainActivity main, int index) {
        return (index == 0 ? main.selectionsFragmentRef : index == 1 ? main.availableFragmentRef
                : main.remainingFragmentRef).get().getView().findViewById(R.id.recycler_view);
    }

    /** Taps the row of the list that shows the text. */
    static void tap(View list, String text) throws Exception {
        // Waits up to 30 s for the text to appear anywhere in the list. Only rows attached as
        // children are searched, and the first one in child order is clicked, so with duplicate
        // labels the upper row wins.
        Screens.await(() -> Screens.texts(list).contains(text), 30000);
        RecyclerView recycler = (RecyclerView) list;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (Screens.texts(recycler.getChildAt(i)).contains(text)) {
                recycler.getChildAt(i).performClick();
                return;
            }
        }
    }

    /**
     * Depth-first search for a text view whose whole text equals the given one, untrimmed, unlike
     * Screens.texts. It returns the first match in pre-order, or null when none matches.
     */
    static TextView textView(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Chooses the Leaves state of the part feature on the available page, then waits for the
     * remaining page to settle on the expected ids.
     */
    static void selectLeaves(MainActivity main, Integer... remaining) throws Exception {
        View available = page(main, 1);
        tap(available, "Part of the plant affected");
        tap(available, "Leaves");
        assertRemaining(main, remaining);
    }

    /** Waits for the remaining page to list the entities (with their group parents), then checks the key has them. */
    static void assertRemaining(MainActivity main, Integer... expected) throws Exception {
        // The remaining page's holder exposes the entity list it shows; it stays null until the
        // page has loaded.
        ErrorCallbackHolder holder = (ErrorCallbackHolder) main.remainingFragmentRef.get().holder;
        TreeSet<Integer> ids = set(expected);
        // If the wait times out, the assertion in finally throws in its place, so the failure
        // reports expected against actual ids rather than a bare timeout.
        try {
            Screens.await(() -> holder.entities != null && ids(holder.entities).equals(ids), 30000);
        } finally {
            assertEquals(ids, holder.entities == null ? null : ids(holder.entities));
        }
        // The repository must agree with the screen; comparing TreeSets ignores order and
        // collapses duplicates.
        assertEquals(ids, new TreeSet<>(main.getStateRepo().getCandidateEntityIdsWithParents(true)));
    }

    /**
     * Only the ids count, so entity order on the page and repeated items make no difference.
     */
    static TreeSet<Integer> ids(List<EntityItem> items) {
        TreeSet<Integer> ids = new TreeSet<>();
        for (EntityItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    static TreeSet<Integer> set(Integer... ids) {
        return new TreeSet<>(Arrays.asList(ids));
    }

    /** The newest snackbar's text. */
    String snackbar() {
        // An empty string stands for no snackbar seen yet, which the find-best loop relies on when
        // it waits for a non-empty text.
        return snackbars.isEmpty() ? "" : snackbars.get(snackbars.size() - 1);
    }

    /** Lets the snackbar on the screen time out: one that comes while another shows waits in material's queue,
     * and under Robolectric one was now and then never shown from there. */
    static void letSnackbarGo() {
        // Moves the main looper's clock on by four seconds and runs everything that falls due, so
        // the shown snackbar's timeout fires before the next one is asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    static String snackbarText(View view) {
        // The view carrying the snackbar text id is taken to be a TextView. A non-empty text found
        // deeper in later children overrides this one, so the last match in pre-order wins.
        String found = view.getId() == R.id.snackbar_text ? ((TextView) view).getText().toString() : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = snackbarText(((ViewGroup) view).getChildAt(i));
            found = text.isEmpty() ? found : text;
        }
        return found;
    }

    /** Taps the drawer row that shows the label. */
    static void drawer(MainActivity main, String label) {
        // Builds each row afresh from the adapter instead of reading the list's children, so a row
        // is found even when it is scrolled out of view; position and id are both passed as i.
        ListView list = main.drawerList;
        for (int i = 0; i < main.drawerAdapter.getCount(); i++) {
            View row = main.drawerAdapter.getView(i, null, list);
            if (Screens.texts(row).contains(label)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        // Throws when no row carries the label, instead of returning silently as tap does.
        throw new AssertionError("no drawer row " + label);
    }

    /** The status rows the drawer shows. */
    static List<String> drawerCounts(MainActivity main) throws Exception {
        // The eight texts from "Features available" on, that is four label and value pairs. If the
        // label is missing, indexOf gives -1 and subList throws.
        List<String> shown = StartTest.mainScreen(main);
        int start = shown.indexOf("Features available");
        return shown.subList(start, start + 8);
    }

    /**
     * Checks the group navigation and the comment expansion on the available page, then selects
     * Leaves and checks the counts it produces.
     */
    @Test
    public void selectingAStateOnTheAvailablePageNarrowsTheRemainingPageAndTheCounts() throws Exception {
        View available = page(main, 1);
        // A feature with a page shows its info control.
        Screens.await(() -> textView(available, "Part of the plant affected") != null, 30000);
        // The info icon sits in the same row as the label, so it is looked up through the label's
        // parent.
        ImageView info = ((View) textView(available, "Part of the plant affected").getParent()).findViewById(R.id.text_icon);
        assertTrue(info.getVisibility() == View.VISIBLE && info.getDrawable() != null);
        // A group row opens the group; back returns to its parent.
        tap(available, "Leaf symptoms");
        Screens.await(() -> Screens.texts(available).contains("Lesion shape"), 30000);
        assertTrue(Screens.texts(available).contains("Leaf colour"));
        assertEquals("Leaf symptoms", main.getSupportActionBar().getTitle());
        // A feature row shows its comments, shortened until tapped, and its states.
        tap(available, "Leaf colour");
        Screens.await(() -> textView(available, "Every colour seen must match") != null, 30000);
        // The comment starts clipped to two lines; after the tap it waits for the limit to be
        // lifted to Integer.MAX_VALUE.
        assertEquals(2, textView(available, "Every colour seen must match").getMaxLines());
        tap(available, "Every colour seen must match");
        Screens.await(() -> textView(available, "Every colour seen must match").getMaxLines() == Integer.MAX_VALUE, 30000);
        assertTrue(Screens.texts(available).containsAll(Arrays.asList("Yellow", "Orange-brown", "Dry and brown")));
        // Back leaves the feature and group screens; the top-level feature must show again with
        // the pager still on the available page.
        main.onBackPressed();
        Screens.await(() -> Screens.texts(available).contains("Part of the plant affected"), 30000);
        assertEquals(1, main.viewPager.getCurrentItem());

        // Leaves: stem borer stays by misinterpretation; the planthoppers go.
        selectLeaves(main, 1, 2, 3, 4, 8, 9);
        // Eight entities are counted, the group 5 row not among them: Leaves keeps 1, 2, 3, 4, 8
        // and 9, so 6 remain and the 2 planthoppers, 6 and 7, are discarded.
        Screens.await(() -> snackbar().equals("2 discarded, 6 remaining"), 30000);
        // One feature is selected and five remain available.
        assertEquals(Arrays.asList("Features available", "5", "Features selected", "1", "Problems remaining", "6",
                "Problems discarded", "2"), drawerCounts(main));
        assertTrue(Screens.texts(page(main, 0)).contains("Part affected"));
    }

    /**
     * Spindle-shaped lesions on leaves leave only entity 1. The completion dialog must appear and
     * the pager must move to the remaining page.
     */
    @Test
    public void theLastRemainingEntityShowsTheResultAndTheRemainingPage() throws Exception {
        View available = page(main, 1);
        selectLeaves(main, 1, 2, 3, 4, 8, 9);
        tap(available, "Leaf symptoms");
        tap(available, "Lesion shape");
        tap(available, "Spindle-shaped");
        assertRemaining(main, 1);
        DialogFragment result = dialog(main.getSupportFragmentManager(), "dialog_key_complete");
        assertEquals("Identification complete.",
                ((TextView) result.getDialog().findViewById(android.R.id.message)).getText().toString());
        Screens.await(() -> main.viewPager.getCurrentItem() == 2, 30000);
    }

    /**
     * Runs twice with the same selections: first declining and then accepting the offer to
     * unselect the dependent selections too.
     */
    @Test
    public void unselectingOnTheSelectionsPageAsksAboutDependents() throws Exception {
        View available = page(main, 1);
        View selections = page(main, 0);
        for (String answer : new String[] {"no", "yes"}) {
            tap(available, "Insects seen");
            tap(available, "Yes");
            // Group 5 is listed with its children 6 and 7 because the remaining ids include the
            // group parents.
            assertRemaining(main, 4, 5, 6, 7);
            // Insects seen: Yes makes the feature that depends on it available.
            tap(available, "Where the insects are");
            tap(available, "At the base of the plant");
            assertRemaining(main, 5, 6, 7);
            main.viewPager.setCurrentItem(0);
            tap(selections, "Insects seen");
            tap(selections, "Yes");
            DialogFragment confirm = dialog(main.getSupportFragmentManager(), "_confirm_dialog");
            // The dialog's answer decides whether state 61 is unselected together with state 51.
            press(confirm, answer.equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
            Screens.await(() -> !main.getStateRepo().isStateSelected(51), 30000);
            assertEquals(answer.equals("yes"), !main.getStateRepo().isStateSelected(61));
            // The selections list drops the unselected feature.
            Screens.await(() -> !Screens.texts(selections).contains("Insects seen"), 30000);
            main.viewPager.setCurrentItem(1);
            // Only the declining round restarts, so the accepting round begins from empty
            // selections, and after it nothing is left selected.
            if (answer.equals("no")) {
                // Without its dependents: the dependent state stays selected.
                assertRemaining(main, 5, 6, 7);
                assertTrue(Screens.texts(selections).contains("Where the insects are"));
                main.onOptionsItemSelected(new RoboMenuItem(R.id.action_restart));
                press(dialog(main.getSupportFragmentManager(), "confirm_dialog"), DialogInterface.BUTTON_POSITIVE);
                // Waits for the selections to empty before the next round taps again.
                Screens.await(() -> main.getStateRepo().selectedStateIds.isEmpty(), 30000);
                // The restart's end collapses the list again: the next taps wait for it.
                Screens.awaitTasks();
            }
        }
        // After the accepting round both selections are gone, so all nine ids remain.
        assertRemaining(main, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        Screens.await(() -> Screens.texts(selections).contains("Nothing selected yet"), 30000);
    }

    /** Enters a value for Lesion length (2-8 mm brown spot, 10-20 blast, 50-200 leaf blight). */
    void enter(View available, String value) throws Exception {
        // Waits for any earlier input dialog to go first, so dialog() below cannot return the
        // previous one.
        FragmentManager manager = main.availableFragmentRef.get().getParentFragmentManager();
        Screens.await(() -> manager.findFragmentByTag("numeric_input") == null, 30000);
        Screens.await(() -> available.findViewById(R.id.numeric_input) != null, 30000);
        available.findViewById(R.id.numeric_input).performClick();
        DialogFragment input = dialog(manager, "numeric_input");
        ((EditText) input.getDialog().findViewById(R.id.edit_text)).setText(value);
        press(input, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Each entry replaces the previous value instead of narrowing it: "<3" leaves only 2, and then
     * ">=2" widens the result back to 1, 2 and 3.
     */
    @Test
    public void numericInputSelectsTheEntitiesInRangeAndRefusesOtherText() throws Exception {
        View available = page(main, 1);
        tap(available, "Lesion length");
        enter(available, "5");
        assertRemaining(main, 1, 2);
        enter(available, "<3");
        assertRemaining(main, 2);
        enter(available, ">=2");
        assertRemaining(main, 1, 2, 3);
        enter(available, "2-7");
        assertRemaining(main, 1, 2);
        enter(available, "abc");
        // The error dialog belongs to the available fragment's child manager, while the input
        // dialog uses its parent manager.
        DialogFragment error = dialog(main.availableFragmentRef.get().getChildFragmentManager(), "error_dialog");
        assertTrue(Screens.texts(error.getDialog().getWindow().getDecorView()).contains("Invalid value"));
        // Refused text leaves the selection from "2-7" unchanged.
        assertRemaining(main, 1, 2);
        // An empty entry clears the value: all nine ids remain and entry 7 of selectedFeatures is
        // false again.
        enter(available, "");
        assertRemaining(main, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertFalse(main.getStateRepo().selectedFeatures.get(7));
    }

    /**
     * Restarts first from the drawer and then twice from the toolbar, declining once and then
     * accepting.
     */
    @Test
    public void restartFromTheDrawerAndTheToolbarAsksThenClearsTheSelections() throws Exception {
        View available = page(main, 1);
        selectLeaves(main, 1, 2, 3, 4, 8, 9);
        // Lets the selection's snackbar time out first, so the restart snackbar is not queued
        // behind it.
        letSnackbarGo();
        drawer(main, "Restart");
        DialogFragment restart = dialog(main.getSupportFragmentManager(), "confirm_dialog");
        // Its buttons can be read: their text stands out from the dialog's background.
        Button yes = ((AlertDialog) restart.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        TypedValue background = new TypedValue();
        yes.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        // The positive button's text colour must have a contrast ratio of at least 3 against the
        // theme's background colour.
        assertTrue(ColorUtils.calculateContrast(yes.getCurrentTextColor(), background.data) >= 3);
        press(restart, DialogInterface.BUTTON_POSITIVE);
        // Waits for the restart's background tasks and their results before the ids are checked.
        Screens.awaitTasks();
        assertRemaining(main, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        // After a restart all eight entities remain, the group 5 row again not counted.
        Screens.await(() -> snackbar().equals("Restarted: 8 remaining"), 30000);
        assertTrue(Screens.texts(page(main, 0)).contains("Nothing selected yet"));

        tap(available, "Part of the plant affected");
        tap(available, "Whole plant");
        // Whole plant leaves 5, 6, 8 and 9, which countMatchedEntities reports as 3, group 5 not
        // counted.
        assertRemaining(main, 5, 6, 8, 9);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_restart));
        DialogFragment confirm = dialog(main.getSupportFragmentManager(), "confirm_dialog");
        // Declining keeps the selection, so the count is still 3.
        press(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, main.getStateRepo().countMatchedEntities());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_restart));
        press(dialog(main.getSupportFragmentManager(), "confirm_dialog"), DialogInterface.BUTTON_POSITIVE);
        assertRemaining(main, 1, 2, 3, 4, 5, 6, 7, 8, 9);
    }

    /**
     * Starts from the remaining page; find best moves the pager to the available page.
     */
    @Test
    public void findBestCyclesThroughTheRankedFeaturesOnTheAvailablePage() throws Exception {
        main.viewPager.setCurrentItem(2);
        drawer(main, "Find best");
        // The first time, a note about find best, which can be turned off.
        DialogFragment note = dialog(main.getSupportFragmentManager(), "_prompt_dialog");
        ((android.widget.CheckBox) note.getDialog().findViewById(R.id.check_box)).setChecked(true);
        press(note, DialogInterface.BUTTON_POSITIVE);
        // The features that split the remaining entities best come first, then each tap shows the next.
        List<String> shown = new ArrayList<>();
        // Five calls in all: after the first, each lets the earlier snackbar time out and then
        // asks again, so every round waits for a text not seen before.
        for (int i = 0; i < 5; i++) {
            if (i > 0) {
                letSnackbarGo();
                main.findBest();
            }
            Screens.await(() -> main.bestFeatureIds != null && !snackbar().isEmpty() && !shown.contains(snackbar()), 30000);
            shown.add(snackbar());
        }
        // The ranked ids line up one to one with the five feature paths the snackbars named.
        assertEquals(Arrays.asList(1, 4, 5, 3, 7), main.bestFeatureIds);
        assertEquals(Arrays.asList("Best feature: Part affected", "Best feature: Leaf symptoms > Leaf colour",
                "Best feature: Insects seen", "Best feature: Leaf symptoms > Lesion shape", "Best feature: Lesion length"), shown);
        assertEquals(1, main.viewPager.getCurrentItem());
        // after the last, the first again; no note the second time
        letSnackbarGo();
        // A sixth call wraps round to the first ranked feature, and no prompt dialog shows this
        // time.
        main.findBest();
        Screens.await(() -> snackbar().equals(shown.get(0)), 30000);
    }

    /**
     * With Whole plant selected, the discarded screen opened from the drawer must list ids 1, 2,
     * 3, 4, 5 and 7 and show that count of six in its title.
     */
    @Test
    public void theDiscardedListShowsTheEntitiesTheSelectionsDiscarded() throws Exception {
        View available = page(main, 1);
        tap(available, "Part of the plant affected");
        tap(available, "Whole plant");
        assertRemaining(main, 5, 6, 8, 9);
        drawer(main, "Problems discarded");
        // Waits for the main screen to start the discarded activity, then builds that activity
        // from the same intent.
        DiscardedActivity discarded = (DiscardedActivity) Screens.next(main, 5000);
        DiscardedFragment fragment = (DiscardedFragment) discarded.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Screens.await(() -> fragment.adapter.getDataCount() > 0, 30000);
        assertEquals(set(1, 2, 3, 4, 5, 7), ids(((entitylist.EntityPresenter) fragment.presenter).items));
        assertEquals("Discarded (6)", discarded.getTitle().toString());
        // A tapped entity without a fact sheet gets a note; one with a fact sheet opens in the pager.
        tap(fragment.mRecyclerView, "Sogatella furcifera");
        assertTrue(Screens.texts(dialog(fragment.getParentFragmentManager(), "_info_dialog").getDialog().getWindow().getDecorView())
                .contains("Whitebacked planthopper does not have a fact sheet"));
        tap(fragment.mRecyclerView, "Magnaporthe oryzae");
        org.robolectric.shadows.ShadowActivity.IntentForResult page = shadowOf(discarded).getNextStartedActivityForResult();
        // The fact sheet is started for a result with request code 3001, and the intent carries
        // the id list [1, 2, 3, 4].
        assertEquals(3001, page.requestCode);
        assertEquals(Arrays.asList(1, 2, 3, 4), page.intent.getIntegerArrayListExtra("_item_ids"));
        // The page's answer (a key to start) is passed on to the main screen, which opened the list for it.
        assertEquals(3001, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // Delivering the page's answer makes the discarded screen finish and return the same
        // action extra to its caller.
        shadowOf(discarded).receiveResult(page.intent, Activity.RESULT_OK, new android.content.Intent().putExtra("_action", "startKey:main"));
        assertTrue(discarded.isFinishing());
        assertEquals("startKey:main", shadowOf(discarded).getResultIntent().getStringExtra("_action"));
    }

    /**
     * The first round switches the remaining page to the grid and the second switches it back to
     * the list, each through the bottom menu's Grid view row.
     */
    @Test
    public void theRemainingPageSwitchesBetweenListAndGrid() throws Exception {
        main.viewPager.setCurrentItem(2);
        RemainingFragment remaining = main.remainingFragmentRef.get();
        RecyclerView list = (RecyclerView) page(main, 2);
        for (int round = 0; round < 2; round++) {
            remaining.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu));
            DialogFragment menu = dialog(remaining.getParentFragmentManager(), "_bottom_menu");
            RecyclerView rows = menu.getDialog().findViewById(R.id.recycler_view);
            Screens.await(() -> rows.getChildCount() > 0, 30000);
            tap(rows, "Grid view");
            boolean grid = round == 0;
            // The grid uses its own adapter and no item decoration, while the list uses the list
            // adapter and one decoration.
            Screens.await(() -> (list.getLayoutManager() instanceof GridLayoutManager) == grid, 30000);
            assertEquals(grid ? remaining.gridAdapter : remaining.listAdapter, list.getAdapter());
            assertEquals(grid ? 0 : 1, list.getItemDecorationCount());
            // Dismissed so that each round opens the menu afresh.
            menu.dismiss();
        }
        // After switching back, the list must bind rows again and still show the entities.
        Screens.await(() -> list.getChildCount() > 0, 30000);
        assertTrue(Screens.texts(list).contains("Zinc deficiency"));
    }
}
