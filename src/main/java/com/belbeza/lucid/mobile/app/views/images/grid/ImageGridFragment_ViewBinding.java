/*
 * Binds ImageGridFragment to its inflated layout by storing the layout's recycler view in the
 * fragment's public field; unbind releases nothing, so the reference stays set.
 */
package com.belbeza.lucid.mobile.app.views.images.grid;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.Utils;

/**
 * View bindings for {@link ImageGridFragment}.
 */
public class ImageGridFragment_ViewBinding implements Unbinder {

  public ImageGridFragment_ViewBinding(ImageGridFragment target, View source) {
    // Throws while binding if the layout lacks this id or the view is not a RecyclerView.
    target.mRecyclerView = Utils.castView(
        Utils.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"),
        R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  /** Nothing to release: the fragment never unbinds. */
  @Override public void unbind() {
  }
}
