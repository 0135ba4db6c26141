package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import binding.ViewFinder;

public class FeaturesAdapterNew$FeatureViewHolder_ViewBinding implements Unbinder {
  public FeaturesAdapterNew$FeatureViewHolder_ViewBinding(FeaturesAdapterNew.FeatureViewHolder target,
      View source) {
    // All five views are required. The feature row layout must define each id, including
    // text_icon, which is hidden when a thumbnail exists.
    target.imageLayout = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.image_layout, "field 'imageLayout'"), R.id.image_layout, "field 'imageLayout'", ViewGroup.class);
    target.textIcon = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.text_icon, "field 'textIcon'"), R.id.text_icon, "field 'textIcon'", ImageView.class);
    target.imageView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.image_view, "field 'imageView'"), R.id.image_view, "field 'imageView'", ImageView.class);
    target.itemName = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.item_name, "field 'itemName'"), R.id.item_name, "field 'itemName'", TextView.class);
    target.rightArrow = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.right_arrow, "field 'rightArrow'"), R.id.right_arrow, "field 'rightArrow'", ImageView.class);
  }
}
