/*
 * Binds DiscardedActivity's toolbar field. The constructor finds the required toolbar view in the
 * source and casts it, and unbind clears the field again so the activity stops holding the view.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.Utils;

public class DiscardedActivity_ViewBinding implements Unbinder {
  public DiscardedActivity target;

  public DiscardedActivity_ViewBinding(DiscardedActivity target, View source) {
    this.target = target;
    // findRequiredView throws when the id is absent, so a layout without this toolbar fails at
    // bind time rather than later.
    target.mToolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    target.mToolbar = null;
  }
}
