/*
 * Binds the image container and image view of a grid cell to GridViewHolder's fields; both are
 * required, so a layout lacking either id throws during binding, and unbind nulls them again.
 */
package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.Utils;

public class EntitiesGridAdapter$GridViewHolder_ViewBinding implements Unbinder {
    public EntitiesGridAdapter$GridViewHolder_ViewBinding(EntitiesGridAdapter.GridViewHolder target, View source) {
        this.target = target;
        // The error message names the field, so a layout mismatch is easy to trace.
        target.imageLayout = Utils.castView(Utils.findRequiredView(source, R.id.image_layout, "field 'imageLayout'"), R.id.image_layout,
                "field 'imageLayout'", ViewGroup.class);
        target.imageView = Utils.castView(Utils.findRequiredView(source, R.id.image_view, "field 'imageView'"), R.id.image_view,
                "field 'imageView'", ImageView.class);
    }

    public EntitiesGridAdapter.GridViewHolder target;

    @Override
    public void unbind() {
        target.imageLayout = null;
        target.imageView = null;
    }
}
