package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import t2.c_2;

public class EntitiesAdapterNew$EntityViewHolder_ViewBinding implements Unbinder {
    public EntitiesAdapterNew$EntityViewHolder_ViewBinding(EntitiesAdapterNew.EntityViewHolder target, View source) {
        // Every view is required except icon; a missing required view makes binding fail.
        target.imageLayout = c_2.a(c_2.b(source, R.id.image_layout, "field 'imageLayout'"), R.id.image_layout,
                "field 'imageLayout'", ViewGroup.class);
        target.imageView = c_2.a(c_2.b(source, R.id.image_view, "field 'imageView'"), R.id.image_view,
                "field 'imageView'", ImageView.class);
        // The icon is optional
        target.icon = c_2.a(source.findViewById(me.zhanghai.android.materialprogressbar.R.id.icon),
                me.zhanghai.android.materialprogressbar.R.id.icon, "field 'icon'", ImageView.class);
        target.textLayout = c_2.a(c_2.b(source, R.id.text_layout, "field 'textLayout'"), R.id.text_layout,
                "field 'textLayout'", ViewGroup.class);
        target.itemName = c_2.a(c_2.b(source, R.id.item_name, "field 'itemName'"), R.id.item_name, "field 'itemName'",
                TextView.class);
        target.otherName = c_2.a(c_2.b(source, R.id.other_name, "field 'otherName'"), R.id.other_name,
                "field 'otherName'", TextView.class);
    }
}
