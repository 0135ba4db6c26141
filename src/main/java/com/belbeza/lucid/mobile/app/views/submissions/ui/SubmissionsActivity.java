/*
 * Builds the submissions navigation graph in code and gives it to the NavHostFragment declared in
 * the layout. The graph has three fragment destinations, and only the list declares actions,
 * leading to the post and view screens. The intent picks the start: either the post screen with a
 * speciesName argument, or the list. Permission results are forwarded to whichever fragment the
 * nav host shows, and back presses are checked against it.
 */
package com.belbeza.lucid.mobile.app.views.submissions.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavAction;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.NavigatorProvider;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import app.listeners.Enableable;
import app.submissions2.InjectedActivity;

import com.belbeza.lucid.mobile.app.views.submissions.ui.list.ListFragment;
import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;
import com.belbeza.lucid.mobile.app.views.submissions.ui.view.ViewFragment;
import com.belbeza.mobile.ricedoctor_assam.R;

/**
 * Hosts the submissions screens: the list, a new post and a submission. Started with the extra
 * "_action" = "_post" it opens on a new post (species from "_species_name") and ends with its
 * result.
 */
public class SubmissionsActivity extends InjectedActivity {

    public NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submissions);

        // The layout must hold a NavHostFragment under fragment_container; otherwise this cast
        // fails. Its controller drives all navigation on this screen.
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        navController = host.getNavController();
        NavigatorProvider provider = navController.getNavigatorProvider();
        FragmentNavigator fragments = provider.getNavigator(FragmentNavigator.class);

        // The graph's navigator comes from the same provider, so the controller can navigate this
        // graph.
        NavGraph graph = new NavGraph(provider.getNavigator(NavGraphNavigator.class));
        FragmentNavigator.Destination list = destination(fragments, R.id.submissions_list, ListFragment.class);
        // Only the list has actions: list_to_post leads to the post destination and list_to_view
        // to the view destination.
        list.putAction(R.id.list_to_post, new NavAction(R.id.submissions_post));
        list.putAction(R.id.list_to_view, new NavAction(R.id.submissions_view));
        graph.addDestination(list);
        graph.addDestination(destination(fragments, R.id.submissions_post, PostFragment.class));
        graph.addDestination(destination(fragments, R.id.submissions_view, ViewFragment.class));

        Bundle args = null;
        // With _action=_post the post screen is the start and receives speciesName. A missing
        // species becomes "" rather than null.
        if ("_post".equals(getIntent().getStringExtra("_action"))) {
            graph.setStartDestination(R.id.submissions_post);
            args = new Bundle();
            String species = getIntent().getStringExtra("_species_name");
            args.putString("speciesName", species != null ? species : "");
        } else {
            graph.setStartDestination(R.id.submissions_list);
        }
        // args stays null when the list is the start, so the list gets no start arguments.
        navController.setGraph(graph, args);
    }

    /**
     * A fragment destination here needs only an id and a class name. The fragment is created from
     * that name when it is navigated to.
     */
    private static FragmentNavigator.Destination destination(FragmentNavigator navigator, int id, Class<? extends Fragment> type) {
        FragmentNavigator.Destination destination = navigator.createDestination();
        destination.setId(id);
        destination.setClassName(type.getName());
        return destination;
    }

    /**
     * The fragment the nav host is showing, which is its child manager's primary navigation
     * fragment. This is null when none is set.
     */
    private Fragment current() {
        Fragment host = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The post screen asks for the camera and the location through this activity; the answer goes back to it. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super runs first. If no fragment is showing, the result goes no further than this
        // activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment current = current();
        if (current != null) {
            current.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** The screen on show may take back (a post asks before it is discarded). */
    @Override
    public void onBackPressed() {
        Fragment current = current();
        // An enabled Enableable fragment swallows back completely, and nothing else runs. Back
        // only reaches the default handling once that fragment reports it is disabled.
        if (current instanceof Enableable && ((Enableable) current).isEnabled()) {
            return;
        }
        super.onBackPressed();
    }
}
