/*
 * Binds the fragment's three @BindView fields to views in the inflated layout and clears them
 * again in unbind.
 */
package com.belbeza.lucid.mobile.app.views.entities.remaining;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

public class RemainingFragment_ViewBinding implements Unbinder {
    public RemainingFragment_ViewBinding(RemainingFragment remainingFragment, View view) {
        this.target = remainingFragment;
        // findRequiredView throws if an id is not in the layout, and castView throws if the view
        // has the wrong type.
        remainingFragment.mFilterView =Utils.castView(Utils.findRequiredView(view, R.id.filter_view,
                "field 'mFilterView'"), R.id.filter_view, "field 'mFilterView'", ViewGroup.class);
        remainingFragment.mRecyclerView =
                Utils.castView(Utils.findRequiredView(view, R.id.recycler_view, "field 'mRecyclerView'"),
                        R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        remainingFragment.mButtonToolbar =Utils
                .castView(Utils.findRequiredView(view, R.id.button_toolbar, "field 'mButtonToolbar'"),
                        R.id.button_toolbar, "field 'mButtonToolbar'", ViewGroup.class);
    }

    public RemainingFragment target;

    @Override
    public void unbind() {
        // Nulling the fields lets the fragment release the views after its view is destroyed.
        target.mFilterView = null;
        target.mRecyclerView = null;
        target.mButtonToolbar = null;
    }
}
