/*
 * Fills a SettingsAdapter.ActionViewHolder's public fields from an inflated action row when the
 * holder's constructor calls ButterKnife.bind. Each view is found by resource id, cast to its
 * field's type and assigned.
 */
package com.belbeza.lucid.mobile.app.views.settings.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbeza.mobile.ricedoctor_assam.R;

public class SettingsAdapter$ActionViewHolder_ViewBinding implements Unbinder {
  public SettingsAdapter$ActionViewHolder_ViewBinding(SettingsAdapter.ActionViewHolder target,
      View source) {
    // findRequiredView throws when the id is absent from the row, and castView throws when the
    // view is of another type, so a layout change fails when the holder is created.
    target.container = Utils.castView(
        Utils.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'", ViewGroup.class);
    target.textView1 = Utils.castView(
        Utils.findRequiredView(source, R.id.text_view_1, "field 'textView1'"), R.id.text_view_1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.castView(
        Utils.findRequiredView(source, R.id.text_view_2, "field 'textView2'"), R.id.text_view_2, "field 'textView2'", TextView.class);
  }

  @Override
  public void unbind() {
    // Bound views are not released.
  }
}
