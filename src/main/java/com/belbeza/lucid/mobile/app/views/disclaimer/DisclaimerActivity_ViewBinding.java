/*
 * Connects DisclaimerActivity's view fields to the views in its layout and wires the continue
 * button to onViewClicked; unbind clears the fields again. The toolbar is looked up without a
 * presence check, so it may be null, while the web view and button must exist.
 */
package com.belbeza.lucid.mobile.app.views.disclaimer;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DisclaimerActivity_ViewBinding implements Unbinder {
    public DisclaimerActivity_ViewBinding(final DisclaimerActivity target, View source) {
        this.target = target;
        // The toolbar is optional
        target.mToolbar = Utils.castView(source.findViewById(R.id.toolbar), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // findRequiredView throws if the id is missing, naming the field in its message, and
        // castView throws if the view has the wrong type.
        target.mWebView = Utils.castView(Utils.findRequiredView(source, R.id.web_view, "field 'mWebView'"), R.id.web_view, "field 'mWebView'", WebView.class);
        View continueButton = Utils.findRequiredView(source, R.id.continue_button, "field 'mButton' and method 'onViewClicked'");
        target.mButton = Utils.castView(continueButton, R.id.continue_button, "field 'mButton'", Button.class);
        // The debouncing listener ignores clicks that follow too closely on the previous one, so a
        // quick double tap does not start the next screen twice.
        continueButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    public DisclaimerActivity target;

    @Override
    public void unbind() {
        // After unbind these fields are null, so the activity must not use them again.
        target.mToolbar = null;
        target.mWebView = null;
        target.mButton = null;
    }
}
