/*
 * Binds a WhyDiscardedFragment's close button, title, WebView and progress bar from the fragment's
 * root view, and sends close-button clicks to the fragment's onViewClicked. Every view is looked
 * up as required, so a layout missing any of these ids stops the bind with an error naming the
 * field.
 */
package com.belbeza.lucid.mobile.app.views.why_discarded;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

public class WhyDiscardedFragment_ViewBinding implements Unbinder {

  public WhyDiscardedFragment_ViewBinding(final WhyDiscardedFragment target, View view) {

    // When close_button is missing, the error names both the field and the click method, because
    // this one view serves both.
    View viewR0 = Utils.findRequiredView(view, 
        R.id.close_button,
        "field 'closeButton' and method 'onViewClicked'");
    target.closeButton = Utils.castView(viewR0, 
        R.id.close_button, 
        "field 'closeButton'", 
        ImageButton.class);

    // Debounced, so rapid repeated taps on close reach onViewClicked only once.
    viewR0.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View arg0) {
        target.onViewClicked(arg0);
      }
    });

    // The title id is the app's own.
    View viewR1 = Utils.findRequiredView(view, 
        R.id.title,
        "field 'title'");
    target.title = Utils.castView(viewR1, 
        R.id.title, 
        "field 'title'", 
        TextView.class);

    // The WebView and the progress bar below are found the same way; a layout without web_view or
    // progress fails here.
    View viewR2 = Utils.findRequiredView(view, 
        R.id.web_view,
        "field 'webView'");
    target.webView = Utils.castView(viewR2, 
        R.id.web_view, 
        "field 'webView'", 
        WebView.class);

    View viewR3 = Utils.findRequiredView(view, 
        R.id.progress,
        "field 'progressBar'");
    target.progressBar = Utils.castView(viewR3, 
        R.id.progress, 
        "field 'progressBar'", 
        ProgressBar.class);
  }

  @Override
  public void unbind() {
  }
}
