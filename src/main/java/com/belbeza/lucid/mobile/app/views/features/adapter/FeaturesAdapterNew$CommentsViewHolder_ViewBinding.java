/*
 * Finds the text view in a comments row and stores it on the holder's textView field; unbind
 * clears it. findRequiredView and castView throw if the id is absent or the view is of another
 * class.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.Utils;

public class FeaturesAdapterNew$CommentsViewHolder_ViewBinding implements Unbinder {
  public FeaturesAdapterNew$CommentsViewHolder_ViewBinding(FeaturesAdapterNew.CommentsViewHolder target,
      View source) {
        this.target = target;
    target.textView = Utils.castView(Utils.findRequiredView(source, R.id.text_view, "field 'textView'"), R.id.text_view, "field 'textView'", TextView.class);
  }

    public FeaturesAdapterNew.CommentsViewHolder target;

    @Override
    public void unbind() {
        target.textView = null;
    }
}
