/*
 * Fills each view field of a SearchActivity by looking up its id in the given source view and
 * casting the result to the field's type. findRequiredView fails when an id is missing, naming the
 * field in its message.
 */
package com.belbeza.lucid.mobile.app.views.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

public class SearchActivity_ViewBinding implements Unbinder {

    /**
     * All five fields are assigned here; SearchActivity.onCreate relies on them being set before
     * it configures them.
     */
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        target.mSearchToolbar = Utils.castView(Utils.findRequiredView(source, R.id.search_toolbar,
                "field 'mSearchToolbar'"), R.id.search_toolbar,
                "field 'mSearchToolbar'",
                ViewGroup.class);

        target.mSearchView = Utils.castView(Utils.findRequiredView(source, R.id.search_view,
                "field 'mSearchView'"), R.id.search_view, "field 'mSearchView'",
                SearchView.class);

        target.mBackButton = Utils.castView(Utils.findRequiredView(source, R.id.back_button,
                "field 'mBackButton'"), R.id.back_button, "field 'mBackButton'",
                ImageButton.class);

        target.mOptionsButton = Utils.castView(Utils.findRequiredView(source, R.id.options_button,
                "field 'mOptionsButton'"), R.id.options_button,
                "field 'mOptionsButton'",
                ImageButton.class);

        target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler_view,
                "field 'mRecyclerView'"), R.id.recycler_view,
                "field 'mRecyclerView'",
                RecyclerView.class);

    }

    /**
     * Holds no references of its own, so unbinding has nothing to release.
     */
    @Override
    public void unbind() {
        // Nothing to release.
    }

}
