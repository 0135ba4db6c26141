/*
 * Wires WelcomeActivity's toolbar, WebView and button fields to views under a given root, and
 * routes continue-button clicks to onViewClicked. unbind clears the same three fields again.
 */
package com.belbeza.lucid.mobile.app.views.welcome;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

public class WelcomeActivity_ViewBinding implements Unbinder {

  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View view) {
        this.target = target;

    // Uses a plain lookup rather than a required one, so a layout without a toolbar leaves
    // mToolbar null instead of stopping the bind.
    View viewR0 = view.findViewById(R.id.toolbar);
    target.mToolbar = Utils.castView(viewR0, 
        R.id.toolbar, 
        "field 'mToolbar'", 
        Toolbar.class);

    // A required view: if the id is absent from the layout, ButterKnife stops the bind with an
    // error that names the field.
    View viewR1 = Utils.findRequiredView(view, 
        R.id.web_view,
        "field 'mWebView'");
    target.mWebView = Utils.castView(viewR1, 
        R.id.web_view, 
        "field 'mWebView'", 
        WebView.class);

    View viewR2 = Utils.findRequiredView(view, 
        R.id.continue_button,
        "field 'mButton' and method 'onViewClicked'");
    target.mButton = Utils.castView(viewR2, 
        R.id.continue_button, 
        "field 'mButton'", 
        Button.class);

    // The debouncing listener drops clicks that come in quick succession, so one tap leads to a
    // single onViewClicked call.
    viewR2.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View arg0) {
        target.onViewClicked(arg0);
      }
    });
  }

    /**
     * Kept so that unbind can reach the activity whose fields it clears.
     */
    public WelcomeActivity target;

    @Override
    public void unbind() {
        target.mToolbar = null;
        target.mWebView = null;
        target.mButton = null;
    }
}
