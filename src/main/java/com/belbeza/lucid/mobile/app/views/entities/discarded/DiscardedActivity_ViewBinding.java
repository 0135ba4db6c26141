package com.belbeza.lucid.mobile.app.views.entities.discarded;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import binding.ViewFinder;

public class DiscardedActivity_ViewBinding implements Unbinder {
  /**
   * Binds the toolbar from the given source view; the lookup is required, so a layout without
   * R.id.toolbar fails here.
   */
  public DiscardedActivity_ViewBinding(DiscardedActivity target, View source) {
    target.mToolbar = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }
}
