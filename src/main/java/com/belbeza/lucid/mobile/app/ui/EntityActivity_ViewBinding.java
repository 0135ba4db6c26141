/*
 * Binds EntityActivity's four view fields to views from the source tree by id and casts the
 * toolbar and FAB to their types.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbeza.mobile.ricedoctor_assam.R;

public class EntityActivity_ViewBinding implements Unbinder {
    /**
     * Each lookup is a required view: a layout without one of these ids fails here, and the field
     * name in the message identifies which one.
     */
    public EntityActivity_ViewBinding(EntityActivity target, View source) {
        target.mToolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mSearchToolbar = Utils.findRequiredView(source, R.id.search_toolbar, "field 'mSearchToolbar'");
        target.mFab = Utils.castView(Utils.findRequiredView(source, R.id.fab, "field 'mFab'"), R.id.fab, "field 'mFab'", FloatingActionButton.class);
        target.mFooterLayout = Utils.findRequiredView(source, R.id.footer_layout, "field 'mFooterLayout'");
    }

    @Override
    public void unbind() {
    }
}
