/*
 * Binds the numeric input text and the check box of an input row to the holder when it is
 * constructed, and sets both to null in unbind. Either lookup throws if the id is missing or the
 * view has another class.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.Utils;

public class FeaturesAdapterNew$InputViewHolder_ViewBinding implements Unbinder {
  public FeaturesAdapterNew$InputViewHolder_ViewBinding(FeaturesAdapterNew.InputViewHolder target,
      View source) {
        this.target = target;
    target.numericInput = Utils.castView(Utils.findRequiredView(source, R.id.numeric_input, "field 'numericInput'"), R.id.numeric_input, "field 'numericInput'", TextView.class);
    target.checkBox = Utils.castView(Utils.findRequiredView(source, R.id.check_box, "field 'checkBox'"), R.id.check_box, "field 'checkBox'", ImageView.class);
  }

    public FeaturesAdapterNew.InputViewHolder target;

    @Override
    public void unbind() {
        target.numericInput = null;
        target.checkBox = null;
    }
}
