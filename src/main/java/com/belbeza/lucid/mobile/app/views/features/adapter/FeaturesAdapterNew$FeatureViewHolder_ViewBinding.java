/*
 * Looks up five views in a feature row by id and assigns them to the holder's fields in the
 * constructor, then sets those same fields back to null in unbind. The holder passed in is kept in
 * target so that unbind can reach it later.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.Utils;

public class FeaturesAdapterNew$FeatureViewHolder_ViewBinding implements Unbinder {
  public FeaturesAdapterNew$FeatureViewHolder_ViewBinding(FeaturesAdapterNew.FeatureViewHolder target,
      View source) {
        this.target = target;
    // findRequiredView throws if source lacks the id, and castView throws if the view is not the
    // given class. The row layout must therefore supply all five ids with matching types.
    target.imageLayout = Utils.castView(Utils.findRequiredView(source, R.id.image_layout, "field 'imageLayout'"), R.id.image_layout, "field 'imageLayout'", ViewGroup.class);
    target.textIcon = Utils.castView(Utils.findRequiredView(source, R.id.text_icon, "field 'textIcon'"), R.id.text_icon, "field 'textIcon'", ImageView.class);
    target.imageView = Utils.castView(Utils.findRequiredView(source, R.id.image_view, "field 'imageView'"), R.id.image_view, "field 'imageView'", ImageView.class);
    target.itemName = Utils.castView(Utils.findRequiredView(source, R.id.item_name, "field 'itemName'"), R.id.item_name, "field 'itemName'", TextView.class);
    target.rightArrow = Utils.castView(Utils.findRequiredView(source, R.id.right_arrow, "field 'rightArrow'"), R.id.right_arrow, "field 'rightArrow'", ImageView.class);
  }

    public FeaturesAdapterNew.FeatureViewHolder target;

    @Override
    public void unbind() {
        target.imageLayout = null;
        target.textIcon = null;
        target.imageView = null;
        target.itemName = null;
        target.rightArrow = null;
    }
}
