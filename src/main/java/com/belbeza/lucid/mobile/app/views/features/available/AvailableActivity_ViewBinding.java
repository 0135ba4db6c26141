/*
 * ButterKnife binder for AvailableActivity: the constructor keeps the target and fills its
 * mToolbar with the required toolbar view, cast to Toolbar.
 */
package com.belbeza.lucid.mobile.app.views.features.available;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.Utils;

public class AvailableActivity_ViewBinding implements Unbinder {
    public AvailableActivity target;

    public AvailableActivity_ViewBinding(AvailableActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field \'mToolbar\'"), R.id.toolbar, "field \'mToolbar\'", Toolbar.class);
    }

    @Override
    public void unbind() {
        // Clears the toolbar reference set in the constructor.
        target.mToolbar = null;
    }
}
