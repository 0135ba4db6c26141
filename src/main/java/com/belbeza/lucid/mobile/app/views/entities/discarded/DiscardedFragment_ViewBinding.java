/*
 * Binds DiscardedFragment's RecyclerView field. The constructor finds the required recycler_view
 * in the inflated view and casts it, and unbind sets the field back to null so the fragment stops
 * holding the view.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.Utils;

public class DiscardedFragment_ViewBinding implements Unbinder {
  public DiscardedFragment target;

  public DiscardedFragment_ViewBinding(DiscardedFragment target, View source) {
    this.target = target;
    // findRequiredView throws when the id is missing, so the fragment layout must contain
    // recycler_view.
    target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    target.mRecyclerView = null;
  }
}
