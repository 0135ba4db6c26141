/*
 * Looks up the required view with id recycler_view in the given root, checks that it is a
 * RecyclerView, and stores it in the fragment's mRecyclerView field. unbind sets that field back
 * to null.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.Utils;

public class SelectionsFragment_ViewBinding implements Unbinder {

    public SelectionsFragment_ViewBinding(SelectionsFragment target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.castView(
                Utils.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"),
                R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    public SelectionsFragment target;

    @Override
    public void unbind() {
        target.mRecyclerView = null;
    }
}
