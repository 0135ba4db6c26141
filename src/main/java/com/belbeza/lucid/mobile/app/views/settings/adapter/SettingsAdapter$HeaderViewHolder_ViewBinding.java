/*
 * Fills a SettingsAdapter.HeaderViewHolder's single text field from an inflated header row when
 * the holder's constructor calls ButterKnife.bind; a missing view with that id, or one that is not
 * a TextView, throws at that point.
 */
package com.belbeza.lucid.mobile.app.views.settings.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbeza.mobile.ricedoctor_assam.R;

public class SettingsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  public SettingsAdapter$HeaderViewHolder_ViewBinding(SettingsAdapter.HeaderViewHolder target,
      View source) {
    target.textView = Utils.castView(
        Utils.findRequiredView(source, R.id.text_view, "field 'textView'"), R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Bound views are not released.
  }
}
