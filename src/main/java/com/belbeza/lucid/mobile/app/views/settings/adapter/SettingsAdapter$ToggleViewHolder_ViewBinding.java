/*
 * Fills a SettingsAdapter.ToggleViewHolder's four public fields from an inflated toggle row when
 * the holder's constructor calls ButterKnife.bind, finding each view by id and casting it to the
 * field's type.
 */
package com.belbeza.lucid.mobile.app.views.settings.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbeza.mobile.ricedoctor_assam.R;

public class SettingsAdapter$ToggleViewHolder_ViewBinding implements Unbinder {
  public SettingsAdapter$ToggleViewHolder_ViewBinding(SettingsAdapter.ToggleViewHolder target,
      View source) {
    target.container = Utils.castView(
        Utils.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'", ViewGroup.class);
    target.textView1 = Utils.castView(
        Utils.findRequiredView(source, R.id.text_view_1, "field 'textView1'"), R.id.text_view_1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.castView(
        Utils.findRequiredView(source, R.id.text_view_2, "field 'textView2'"), R.id.text_view_2, "field 'textView2'", TextView.class);
    // The switch must be a SwitchCompat, since the adapter attaches its own click listener to it
    // and DownloadsActivity casts the clicked view to SwitchCompat to read its checked state.
    target.toggle = Utils.castView(
        Utils.findRequiredView(source, R.id.toggle, "field 'toggle'"), R.id.toggle, "field 'toggle'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    // Bound views are not released.
  }
}
