package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import t2.c_2;

public class EntitiesAdapterNew$GroupViewHolder_ViewBinding implements Unbinder {
    /**
     * Every field here is required, so each group layout must contain all four views.
     */
    public EntitiesAdapterNew$GroupViewHolder_ViewBinding(EntitiesAdapterNew.GroupViewHolder target, View source) {
        target.imageLayout = c_2.a(c_2.b(source, R.id.image_layout, "field 'imageLayout'"), R.id.image_layout,
                "field 'imageLayout'", ViewGroup.class);
        target.imageView = c_2.a(c_2.b(source, R.id.image_view, "field 'imageView'"), R.id.image_view,
                "field 'imageView'", ImageView.class);
        target.itemName = c_2.a(c_2.b(source, R.id.item_name, "field 'itemName'"), R.id.item_name, "field 'itemName'",
                TextView.class);
        target.otherName = c_2.a(c_2.b(source, R.id.other_name, "field 'otherName'"), R.id.other_name,
                "field 'otherName'", TextView.class);
    }
}
