/*
 * Inflates the submissions list layout and looks up its toolbar, list, empty text and add button
 * once, so the fragment reaches them through fields rather than through repeated findViewById
 * calls.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.mobile.ricedoctor_assam.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The views of fragment_submissions_list (hand-written: the data-binding runtime is not built).
 */
public class FragmentSubmissionsListBinding {

    public final View root;
    public final Toolbar toolbar;
    public final RecyclerView listView;
    public final TextView emptyView;
    public final FloatingActionButton fab;

    private FragmentSubmissionsListBinding(View root) {
        this.root = root;
        // findViewById leaves a field null when the layout has no view with that id.
        toolbar = root.findViewById(R.id.toolbar);
        listView = root.findViewById(R.id.list_view);
        emptyView = root.findViewById(R.id.empty_view);
        fab = root.findViewById(R.id.fab);
    }

    public static FragmentSubmissionsListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // With attach true, LayoutInflater returns the parent instead of the inflated layout, so
        // root and every lookup then start from the parent.
        return new FragmentSubmissionsListBinding(inflater.inflate(R.layout.fragment_submissions_list, parent, attach));
    }

    public View getRoot() {
        return root;
    }
}
