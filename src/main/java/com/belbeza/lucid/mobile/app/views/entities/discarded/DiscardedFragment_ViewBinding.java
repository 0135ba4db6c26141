package com.belbeza.lucid.mobile.app.views.entities.discarded;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import binding.ViewFinder;

public class DiscardedFragment_ViewBinding implements Unbinder {
  /**
   * Binds the recycler view from the source; the required lookup fails if the layout lacks
   * R.id.recycler_view.
   */
  public DiscardedFragment_ViewBinding(DiscardedFragment target, View source) {
    target.mRecyclerView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }
}
