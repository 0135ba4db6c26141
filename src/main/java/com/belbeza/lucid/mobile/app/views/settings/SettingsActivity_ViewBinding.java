/*
 * Binds SettingsActivity's three view fields. The constructor finds each required view by id under
 * the given root, casts it to its field's type and assigns it to the target; a missing view or a
 * wrong type makes it fail with the quoted field description. unbind clears the same three fields
 * so the activity no longer references those views.
 */
package com.belbeza.lucid.mobile.app.views.settings;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fields the constructor set.
   */
  public SettingsActivity target;

  public SettingsActivity_ViewBinding(
      SettingsActivity target, View view) {
    this.target = target;
    target.mContainer = Utils.castView(Utils.findRequiredView(view, R.id.container, "field 'mContainer'"), R.id.container, "field 'mContainer'", ViewGroup.class);
    target.mToolbar = Utils.castView(Utils.findRequiredView(view, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.castView(Utils.findRequiredView(view, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    target.mContainer = null;
    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
