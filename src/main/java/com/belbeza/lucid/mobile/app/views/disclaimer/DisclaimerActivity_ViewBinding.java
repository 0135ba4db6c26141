package com.belbeza.lucid.mobile.app.views.disclaimer;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import t2.b_2;
import t2.c_2;

/**
 * Binds the disclaimer views; the web view and continue button are required, while a missing
 * toolbar leaves mToolbar null.
 */
public class DisclaimerActivity_ViewBinding implements Unbinder {
    public DisclaimerActivity_ViewBinding(final DisclaimerActivity target, View source) {
        // The toolbar is optional
        target.mToolbar = c_2.a(source.findViewById(R.id.toolbar), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mWebView = c_2.a(c_2.b(source, R.id.web_view, "field 'mWebView'"), R.id.web_view, "field 'mWebView'", WebView.class);
        View continueButton = c_2.b(source, R.id.continue_button, "field 'mButton' and method 'onViewClicked'");
        target.mButton = c_2.a(continueButton, R.id.continue_button, "field 'mButton'", Button.class);
        // The continue button's click goes to onViewClicked, the same handler that the OnClick
        // annotation names.
        continueButton.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }
}
