/*
 * Fills the fragment's two bound view fields from the inflated layout, failing with the field's
 * name if an id is missing or has the wrong type, and clears them again on unbind.
 */
package com.belbeza.lucid.mobile.app.views.features.available;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

/**
 * View binder.
 */
public class AvailableFragment_ViewBinding implements Unbinder {

  // region constructors

  /**
   * Creates a new instance of {@link AvailableFragment_ViewBinding}.
   *
   * @param target the target
   * @param source the source
   */
  public AvailableFragment_ViewBinding(AvailableFragment target, View source) {
        // The target is kept so that unbind can later clear the same fragment's fields.
        this.target = target;
    // findRequiredView and castView report the named field when the view is absent or is not of
    // the expected class.
    target.mFilterView = Utils.castView(
        Utils.findRequiredView(source, R.id.filter_view, "field 'mFilterView'"), R.id.filter_view,
        "field 'mFilterView'", ViewGroup.class);
    target.mRecyclerView = Utils.castView(
        Utils.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view,
        "field 'mRecyclerView'", RecyclerView.class);
  }

  // endregion

    public AvailableFragment target;

    @Override
    public void unbind() {
        // Both view fields are nulled, so the fragment keeps no reference to the old views after
        // unbinding.
        target.mFilterView = null;
        target.mRecyclerView = null;
    }
}
