/*
 * Binds the label, left arrow and comments views of a history row to the holder's fields when it
 * is constructed. It clears the same four fields when unbind runs, reaching the holder through
 * target.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.Utils;

public class FeaturesAdapterNew$HistoryViewHolder_ViewBinding implements Unbinder {
  public FeaturesAdapterNew$HistoryViewHolder_ViewBinding(FeaturesAdapterNew.HistoryViewHolder target,
      View source) {
        this.target = target;
    target.itemName = Utils.castView(Utils.findRequiredView(source, R.id.item_name, "field 'itemName'"), R.id.item_name, "field 'itemName'", TextView.class);
    target.leftArrow = Utils.castView(Utils.findRequiredView(source, R.id.left_arrow, "field 'leftArrow'"), R.id.left_arrow, "field 'leftArrow'", ImageView.class);
    // commentsLayout is taken as a plain ViewGroup and commentsText as a TextView. A missing id or
    // a mismatched class throws, naming the field in the message.
    target.commentsLayout = Utils.castView(Utils.findRequiredView(source, R.id.comments_layout, "field 'commentsLayout'"), R.id.comments_layout, "field 'commentsLayout'", ViewGroup.class);
    target.commentsText = Utils.castView(Utils.findRequiredView(source, R.id.comments_text, "field 'commentsText'"), R.id.comments_text, "field 'commentsText'", TextView.class);
  }

    public FeaturesAdapterNew.HistoryViewHolder target;

    @Override
    public void unbind() {
        target.itemName = null;
        target.leftArrow = null;
        target.commentsLayout = null;
        target.commentsText = null;
    }
}
