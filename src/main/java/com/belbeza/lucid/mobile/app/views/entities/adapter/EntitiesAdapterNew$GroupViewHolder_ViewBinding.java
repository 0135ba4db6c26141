/*
 * Binds the four views of a group row to GroupViewHolder's fields; there is no optional icon here,
 * so every view is required and a missing or wrongly typed one throws during binding. unbind nulls
 * the same four fields.
 */
package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.Utils;

public class EntitiesAdapterNew$GroupViewHolder_ViewBinding implements Unbinder {
    public EntitiesAdapterNew$GroupViewHolder_ViewBinding(EntitiesAdapterNew.GroupViewHolder target, View source) {
        this.target = target;
        target.imageLayout = Utils.castView(Utils.findRequiredView(source, R.id.image_layout, "field 'imageLayout'"), R.id.image_layout,
                "field 'imageLayout'", ViewGroup.class);
        target.imageView = Utils.castView(Utils.findRequiredView(source, R.id.image_view, "field 'imageView'"), R.id.image_view,
                "field 'imageView'", ImageView.class);
        // The text views are required even though the adapter hides otherName when the item has no
        // other name.
        target.itemName = Utils.castView(Utils.findRequiredView(source, R.id.item_name, "field 'itemName'"), R.id.item_name, "field 'itemName'",
                TextView.class);
        target.otherName = Utils.castView(Utils.findRequiredView(source, R.id.other_name, "field 'otherName'"), R.id.other_name,
                "field 'otherName'", TextView.class);
    }

    public EntitiesAdapterNew.GroupViewHolder target;

    @Override
    public void unbind() {
        // After this the holder's fields are null and it must not be bound again.
        target.imageLayout = null;
        target.imageView = null;
        target.itemName = null;
        target.otherName = null;
    }
}
