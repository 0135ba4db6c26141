/*
 * Fills the four view fields of a grouping row holder from its layout in the constructor and nulls
 * them in unbind. The holder is kept in target between the two calls.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.Utils;

public class FeaturesAdapterNew$GroupingViewHolder_ViewBinding implements Unbinder {
  public FeaturesAdapterNew$GroupingViewHolder_ViewBinding(FeaturesAdapterNew.GroupingViewHolder target,
      View source) {
        this.target = target;
    // Each lookup throws an exception naming the field if the id is missing or the view has the
    // wrong class. Construction therefore either binds all four fields or throws.
    target.imageLayout = Utils.castView(Utils.findRequiredView(source, R.id.image_layout, "field 'imageLayout'"), R.id.image_layout, "field 'imageLayout'", ViewGroup.class);
    target.imageView = Utils.castView(Utils.findRequiredView(source, R.id.image_view, "field 'imageView'"), R.id.image_view, "field 'imageView'", ImageView.class);
    target.itemName = Utils.castView(Utils.findRequiredView(source, R.id.item_name, "field 'itemName'"), R.id.item_name, "field 'itemName'", TextView.class);
    target.rightArrow = Utils.castView(Utils.findRequiredView(source, R.id.right_arrow, "field 'rightArrow'"), R.id.right_arrow, "field 'rightArrow'", ImageView.class);
  }

    public FeaturesAdapterNew.GroupingViewHolder target;

    @Override
    public void unbind() {
        target.imageLayout = null;
        target.imageView = null;
        target.itemName = null;
        target.rightArrow = null;
    }
}
