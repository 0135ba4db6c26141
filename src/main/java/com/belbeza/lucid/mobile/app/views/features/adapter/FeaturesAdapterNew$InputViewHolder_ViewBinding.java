package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import binding.ViewFinder;

public class FeaturesAdapterNew$InputViewHolder_ViewBinding implements Unbinder {
  public FeaturesAdapterNew$InputViewHolder_ViewBinding(FeaturesAdapterNew.InputViewHolder target,
      View source) {
    // Both views are required. The value text and the checkbox are tagged on every bind for click
    // handling.
    target.numericInput = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.numeric_input, "field 'numericInput'"), R.id.numeric_input, "field 'numericInput'", TextView.class);
    target.checkBox = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.check_box, "field 'checkBox'"), R.id.check_box, "field 'checkBox'", ImageView.class);
  }
}
