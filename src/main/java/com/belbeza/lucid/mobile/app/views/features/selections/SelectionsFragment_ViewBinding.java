package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import t2.c_2;

public class SelectionsFragment_ViewBinding implements Unbinder {

    /**
     * Looks up recycler_view in the inflated view and casts it to RecyclerView, passing the field
     * name for use in error messages.
     */
    public SelectionsFragment_ViewBinding(SelectionsFragment target, View source) {
        target.mRecyclerView = c_2.a(
                c_2.b(source, R.id.recycler_view, "field 'mRecyclerView'"),
                R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

}
