/*
 * Fills DownloadsActivity's container, toolbar and recycler view fields when onCreate calls
 * ButterKnife.bind on the decor view, finding each view by resource id and casting it to the
 * field's type. A missing or mistyped view throws here, so onCreate fails before the adapter is
 * attached.
 */
package com.belbeza.lucid.mobile.app.views.settings.downloads;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbeza.mobile.ricedoctor_assam.R;

public class DownloadsActivity_ViewBinding implements Unbinder {
  public DownloadsActivity_ViewBinding(DownloadsActivity target, View source) {
    target.mContainer = Utils.castView(
        Utils.findRequiredView(source, R.id.container, "field 'mContainer'"), R.id.container, "field 'mContainer'", ViewGroup.class);
    target.mToolbar = Utils.castView(
        Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.castView(
        Utils.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Bound views are not released.
  }
}
