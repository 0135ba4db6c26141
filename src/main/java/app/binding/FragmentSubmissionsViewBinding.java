/*
 * Inflates fragment_submissions_view and looks up its views once, so callers reach them through
 * final fields instead of calling findViewById again. inflate is the only way to build one. The
 * private constructor resolves the toolbar and app bar on the root, then builds a Content from the
 * included layout, and Content resolves the list, detail and map views beneath that include. The
 * map container keeps only its view; its fragment is looked up on each getFragment call through
 * the hosting fragment's child manager.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.mobile.ricedoctor_assam.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * The views of fragment_submissions_view (hand-written: the view-binding runtime is not built).
 */
public class FragmentSubmissionsViewBinding {

    public final View root;
    public final Toolbar toolbar;
    public final AppBarLayout appBarLayout;
    public final Content includeContent;

    /** The map's container: its fragment is the one the layout names. */
    public static class MapContainer {
        public final View view;

        MapContainer(View view) {
            this.view = view;
        }

        public Fragment getFragment() {
            // FragmentManager.findFragment walks up from the view to the fragment that owns it and
            // throws IllegalStateException when the view is not inside a fragment, so this works
            // only once the view is attached within one.
            Fragment host = FragmentManager.findFragment(view);
            return host.getChildFragmentManager().findFragmentById(R.id.map_fragment);
        }
    }

    /** The included content_submissions_view. */
    public static class Content {
        public final RecyclerView listContainer;
        public final MapContainer mapFragment;
        public final View speciesContainer;
        public final TextView speciesName;
        public final TextView speciesMessage;
        public final TextView submitDate;
        public final View contactLayout;
        public final TextView contactName;
        public final View imagesLayout;
        public final View locationLayout;
        public final TextView locationTextView;

        /**
         * Each lookup searches only below the include's root, and an id missing from that layout
         * leaves its field null instead of failing here.
         */
        Content(View view) {
            listContainer = view.findViewById(R.id.list_container);
            mapFragment = new MapContainer(view.findViewById(R.id.map_fragment));
            speciesContainer = view.findViewById(R.id.species_container);
            speciesName = view.findViewById(R.id.species_name);
            speciesMessage = view.findViewById(R.id.species_message);
            submitDate = view.findViewById(R.id.submit_date);
            contactLayout = view.findViewById(R.id.contact_layout);
            contactName = view.findViewById(R.id.contact_name);
            imagesLayout = view.findViewById(R.id.images_layout);
            locationLayout = view.findViewById(R.id.location_layout);
            locationTextView = view.findViewById(R.id.location_text_view);
        }
    }

    private FragmentSubmissionsViewBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        appBarLayout = root.findViewById(R.id.app_bar_layout);
        // The include tag's id is found on the root, and Content then searches only that included
        // subtree.
        includeContent = new Content(root.findViewById(R.id.include_content));
    }

    public static FragmentSubmissionsViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // When attach is true, LayoutInflater returns parent itself, so root is the parent; the
        // lookups still succeed because findViewById searches its descendants.
        return new FragmentSubmissionsViewBinding(inflater.inflate(R.layout.fragment_submissions_view, parent, attach));
    }

    public View getRoot() {
        return root;
    }
}
