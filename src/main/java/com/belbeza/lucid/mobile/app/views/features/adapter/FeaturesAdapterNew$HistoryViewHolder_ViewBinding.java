package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import binding.ViewFinder;

public class FeaturesAdapterNew$HistoryViewHolder_ViewBinding implements Unbinder {
  public FeaturesAdapterNew$HistoryViewHolder_ViewBinding(FeaturesAdapterNew.HistoryViewHolder target,
      View source) {
    // The comments views are required even when the feature has no comments, because the bind step
    // only hides commentsLayout.
    target.itemName = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.item_name, "field 'itemName'"), R.id.item_name, "field 'itemName'", TextView.class);
    target.leftArrow = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.left_arrow, "field 'leftArrow'"), R.id.left_arrow, "field 'leftArrow'", ImageView.class);
    target.commentsLayout = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.comments_layout, "field 'commentsLayout'"), R.id.comments_layout, "field 'commentsLayout'", ViewGroup.class);
    target.commentsText = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.comments_text, "field 'commentsText'"), R.id.comments_text, "field 'commentsText'", TextView.class);
  }
}
