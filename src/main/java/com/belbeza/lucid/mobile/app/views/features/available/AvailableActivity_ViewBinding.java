package com.belbeza.lucid.mobile.app.views.features.available;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import t2.c_2;

public class AvailableActivity_ViewBinding implements Unbinder {
    public AvailableActivity_ViewBinding(AvailableActivity target, View source) {
        // The toolbar is looked up by id and cast to Toolbar; the field name is passed for the
        // error message.
        target.mToolbar = c_2.a(c_2.b(source, R.id.toolbar, "field \'mToolbar\'"), R.id.toolbar, "field \'mToolbar\'", Toolbar.class);
    }
}
