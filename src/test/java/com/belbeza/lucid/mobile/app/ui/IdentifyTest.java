package com.belbeza.lucid.mobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.keyengine.IdentificationKey;
import app.support.PreferenceObserver;
import app.support.SnackbarHelper;

import com.belbeza.lucid.mobile.app.views.entities.discarded.DiscardedActivity;
import com.belbeza.lucid.mobile.app.views.entities.discarded.DiscardedFragment;
import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;
import com.belbeza.lucid.mobile.app.views.entities.remaining.RemainingFragment;
import com.belbeza.lucid.mobile.app.views.menu.MenuFragment;
import com.belbeza.mobile.ricedoctor_assam.R;

import entities.ErrorCallbackHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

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

    MainActivity main;

    @Before
    public void start() throws Exception {
        // The preference holder outlives a test's application; each test starts on its own.
        ReflectionHelpers.setStaticField(PreferenceObserver.class, "instance", null);
        main = StartScreensTest.toMain();
        StartTest.mainScreen(main);
    }

    static View page(MainActivity main, int index) {
        return (index == 0 ? main.selectionsFragmentRef : index == 1 ? main.availableFragmentRef
                : main.remainingFragmentRef).get().getView().findViewById(R.id.recycler_view);
    }

    /** Taps the row of the list that shows the text. */
    static void tap(View list, String text) throws Exception {
        Screens.await(() -> Screens.texts(list).contains(text), 5000);
        RecyclerView recycler = (RecyclerView) list;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (Screens.texts(recycler.getChildAt(i)).contains(text)) {
                recycler.getChildAt(i).performClick();
                return;
            }
        }
    }

    static TextView textView(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the remaining page to list the entities (with their group parents), then checks the key has them. */
    static void assertRemaining(MainActivity main, Integer... expected) throws Exception {
        ErrorCallbackHolder holder = (ErrorCallbackHolder) main.remainingFragmentRef.get().holder;
        TreeSet<Integer> ids = set(expected);
        try {
            Screens.await(() -> holder.entities != null && ids(holder.entities).equals(ids), 10000);
        } finally {
            assertEquals(ids, holder.entities == null ? null : ids(holder.entities));
        }
        assertEquals(ids, new TreeSet<>(main.getStateRepo().getCandidateEntityIdsWithParents(true)));
    }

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

    static String snackbar() {
        return ((TextView) SnackbarHelper.getCurrent().getView().findViewById(R.id.snackbar_text)).getText().toString();
    }

    static DialogFragment dialog(FragmentManager manager, String tag) throws Exception {
        Screens.await(() -> manager.findFragmentByTag(tag) != null, 5000);
        return (DialogFragment) manager.findFragmentByTag(tag);
    }

    /** Presses a button of a dialog the app shows. */
    static void press(DialogFragment dialog, int button) {
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
    }

    /** Taps the drawer row that shows the label. */
    static void drawer(MainActivity main, String label) {
        ListView list = main.drawerList;
        for (int i = 0; i < main.drawerAdapter.getCount(); i++) {
            View row = main.drawerAdapter.getView(i, null, list);
            if (Screens.texts(row).contains(label)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no drawer row " + label);
    }

    static List<String> drawerCounts(MainActivity main) {
        List<String> out = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            out.addAll(Screens.texts(main.drawerAdapter.getView(i, null, main.drawerList)));
        }
        return out;
    }

    @Test
    public void selectingAStateOnTheAvailablePageNarrowsTheRemainingPageAndTheCounts() throws Exception {
        View available = page(main, 1);
        // A group row opens the group; back returns to its parent.
        tap(available, "Leaf symptoms");
        Screens.await(() -> Screens.texts(available).contains("Lesion shape"), 5000);
        assertTrue(Screens.texts(available).contains("Leaf colour"));
        assertEquals("Leaf symptoms", main.getSupportActionBar().getTitle());
        // A feature row shows its comments, shortened until tapped, and its states.
        tap(available, "Leaf colour");
        Screens.await(() -> textView(available, "Every colour seen must match") != null, 5000);
        assertEquals(2, textView(available, "Every colour seen must match").getMaxLines());
        tap(available, "Every colour seen must match");
        Screens.await(() -> textView(available, "Every colour seen must match").getMaxLines() == Integer.MAX_VALUE, 5000);
        assertTrue(Screens.texts(available).containsAll(Arrays.asList("Yellow", "Orange-brown", "Dry and brown")));
        main.onBackPressed();
        Screens.await(() -> Screens.texts(available).contains("Part of the plant affected"), 5000);
        assertEquals(1, main.viewPager.getCurrentItem());

        tap(available, "Part of the plant affected");
        tap(available, "Leaves");
        // Leaves: stem borer stays by misinterpretation; the planthoppers go.
        assertRemaining(main, 1, 2, 3, 4, 8, 9);
        Screens.await(() -> SnackbarHelper.getCurrent() != null, 5000);
        assertEquals("2 discarded, 6 remaining", snackbar());
        assertEquals(Arrays.asList("Features available", "5", "Features selected", "1", "Problems remaining", "6",
                "Problems discarded", "2"), drawerCounts(main));
        assertTrue(Screens.texts(page(main, 0)).contains("Leaves"));
    }
}
