/*
 * Looks up each view of an entity row and stores it in the matching EntityViewHolder field,
 * failing fast if a required view is missing or of the wrong type; unbind sets every field back to
 * null.
 */
package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.Utils;

public class EntitiesAdapterNew$EntityViewHolder_ViewBinding implements Unbinder {
    public EntitiesAdapterNew$EntityViewHolder_ViewBinding(EntitiesAdapterNew.EntityViewHolder target, View source) {
        this.target = target;
        // Each required lookup throws with a message naming the field, so a row layout lacking
        // image_layout, image_view, text_layout, item_name or other_name cannot be bound at all.
        target.imageLayout = Utils.castView(Utils.findRequiredView(source, R.id.image_layout, "field 'imageLayout'"), R.id.image_layout,
                "field 'imageLayout'", ViewGroup.class);
        target.imageView = Utils.castView(Utils.findRequiredView(source, R.id.image_view, "field 'imageView'"), R.id.image_view,
                "field 'imageView'", ImageView.class);
        // The icon is optional
        target.icon = Utils.castView(source.findViewById(R.id.icon),
                R.id.icon, "field 'icon'", ImageView.class);
        // The icon above is the only lookup without a presence check; the adapter tests it for
        // null before use, so row layouts may leave it out.
        target.textLayout = Utils.castView(Utils.findRequiredView(source, R.id.text_layout, "field 'textLayout'"), R.id.text_layout,
                "field 'textLayout'", ViewGroup.class);
        target.itemName = Utils.castView(Utils.findRequiredView(source, R.id.item_name, "field 'itemName'"), R.id.item_name, "field 'itemName'",
                TextView.class);
        target.otherName = Utils.castView(Utils.findRequiredView(source, R.id.other_name, "field 'otherName'"), R.id.other_name,
                "field 'otherName'", TextView.class);
    }

    public EntitiesAdapterNew.EntityViewHolder target;

    @Override
    public void unbind() {
        // Clearing the fields drops the holder's references to the row's views; bind code that ran
        // afterwards would fail on the nulls.
        target.imageLayout = null;
        target.imageView = null;
        target.icon = null;
        target.textLayout = null;
        target.itemName = null;
        target.otherName = null;
    }
}
