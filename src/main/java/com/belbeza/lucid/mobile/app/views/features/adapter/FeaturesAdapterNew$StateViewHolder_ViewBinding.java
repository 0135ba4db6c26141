/*
 * Assigns five views of a state row to the holder's fields: the image container, image, text icon,
 * label and check box. It clears them in unbind through the stored target reference.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.Utils;

public class FeaturesAdapterNew$StateViewHolder_ViewBinding implements Unbinder {
  public FeaturesAdapterNew$StateViewHolder_ViewBinding(FeaturesAdapterNew.StateViewHolder target,
      View source) {
        this.target = target;
    // Lookups run in field order and stop at the first missing id or wrong class, which throws.
    // Fields assigned before that point stay assigned.
    target.imageLayout = Utils.castView(Utils.findRequiredView(source, R.id.image_layout, "field 'imageLayout'"), R.id.image_layout, "field 'imageLayout'", ViewGroup.class);
    target.imageView = Utils.castView(Utils.findRequiredView(source, R.id.image_view, "field 'imageView'"), R.id.image_view, "field 'imageView'", ImageView.class);
    target.textIcon = Utils.castView(Utils.findRequiredView(source, R.id.text_icon, "field 'textIcon'"), R.id.text_icon, "field 'textIcon'", ImageView.class);
    target.itemName = Utils.castView(Utils.findRequiredView(source, R.id.item_name, "field 'itemName'"), R.id.item_name, "field 'itemName'", TextView.class);
    target.checkBox = Utils.castView(Utils.findRequiredView(source, R.id.check_box, "field 'checkBox'"), R.id.check_box, "field 'checkBox'", ImageView.class);
  }

    public FeaturesAdapterNew.StateViewHolder target;

    @Override
    public void unbind() {
        target.imageLayout = null;
        target.imageView = null;
        target.textIcon = null;
        target.itemName = null;
        target.checkBox = null;
    }
}
