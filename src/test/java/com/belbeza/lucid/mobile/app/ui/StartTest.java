package com.belbeza.lucid.mobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.views.disclaimer.DisclaimerActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;
import com.belbeza.mobile.ricedoctor_assam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The start, as the README's start command runs it: from the launcher intent through the screens
 * the bool settings turn on to the main screen, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp") // a tall phone screen, so each list shows all its rows
public class StartTest {

    @Test
    public void launcherRoutesThroughEachStartScreenToTheMainScreen() throws Exception {
        Activity init = Screens.launch();
        assertTrue(init instanceof InitActivity);
        Screens.print(init, Screens.texts(init.getWindow().getDecorView()));

        // InitActivity routes after 1.5 s; the splash moves on by its own 5.5 s timer.
        Activity splash = Screens.next(init, 5000);
        assertTrue(splash instanceof SplashScreenActivity);
        Screens.print(splash, Screens.texts(splash.getWindow().getDecorView()));

        // The 10 s timeout covers the splash's 5.5 s timer, because await keeps the looper clock
        // with real time.
        Activity disclaimer = Screens.next(splash, 10000);
        assertTrue(disclaimer instanceof DisclaimerActivity);
        Screens.print(disclaimer, Screens.texts(disclaimer.getWindow().getDecorView()));
        disclaimer.findViewById(R.id.continue_button).performClick();

        Activity welcome = Screens.next(disclaimer, 5000);
        assertTrue(welcome instanceof WelcomeActivity);
        Screens.print(welcome, Screens.texts(welcome.getWindow().getDecorView()));
        welcome.findViewById(R.id.continue_button).performClick();

        // Continue loads the key in the background (InitTask), then opens the main screen.
        MainActivity main = (MainActivity) Screens.next(welcome, 30000);
        List<String> shown = mainScreen(main);
        Screens.print(main, shown);
        assertTrue(shown.toString(), shown.contains("Part of the plant affected"));
        assertTrue(shown.toString(), shown.contains("Bipolaris oryzae"));
        // With nothing selected, all 8 entities match, the count the drawer shows.
        assertEquals(8, main.getStateRepo().countMatchedEntities());
    }

    /** Waits for the three pages, the available and remaining ones with their lists filled. */
    static View[] awaitPages(MainActivity main) throws Exception {
        // Index 0 holds selections, 1 available and 2 remaining, the pager's page order.
        View[] pages = new View[3];
        Screens.await(() -> {
            // The views are read again on each step because a fragment has none until it is
            // created.
            pages[0] = main.selectionsFragmentRef.get().getView();
            pages[1] = main.availableFragmentRef.get().getView();
            pages[2] = main.remainingFragmentRef.get().getView();
            // The selections list starts empty, so only the other two lists must have rows.
            return count(pages[1]) > 0 && count(pages[2]) > 0;
        }, 20000);
        return pages;
    }

    /** Waits for the three pages' lists, then lists the toolbar, each page, the bottom bar and drawer. */
    static List<String> mainScreen(MainActivity main) throws Exception {
        View[] pages = awaitPages(main);
        List<String> out = new ArrayList<>();
        out.add("toolbar: " + main.getSupportActionBar().getTitle());
        String[] names = {"Selections", "Available", "Remaining"};
        for (int i = 0; i < 3; i++) {
            out.add("page " + i + " (" + names[i] + "):");
            // Only each page's list is read, not the rest of the page.
            out.addAll(Screens.texts(pages[i].findViewById(R.id.recycler_view)));
        }
        out.add("bottom navigation:");
        out.addAll(Screens.texts(main.bottomNavigation));
        main.drawerLayout.openDrawer(main.drawerList, false);
        // Even unanimated, the drawer may report open only after the looper runs.
        Screens.await(() -> main.drawerLayout.isDrawerOpen(main.drawerList), 2000);
        out.add("drawer:");
        out.addAll(Screens.texts(main.drawerList));
        // The drawer is closed again so that callers get the screen as it was.
        main.drawerLayout.closeDrawer(main.drawerList, false);
        return out;
    }

    private static int count(View page) {
        // This counts laid-out rows, not adapter items; a page without a view counts 0.
        return page == null ? 0 : ((RecyclerView) page.findViewById(R.id.recycler_view)).getChildCount();
    }
}
