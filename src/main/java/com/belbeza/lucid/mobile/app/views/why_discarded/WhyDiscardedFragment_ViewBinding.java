package com.belbeza.lucid.mobile.app.views.why_discarded;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import binding.ClickListener;
import binding.ViewFinder;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

/**
 * Binds the four views of WhyDiscardedFragment; each lookup is required, so a layout missing any
 * of them fails at bind time with the field name in the message.
 */
public class WhyDiscardedFragment_ViewBinding implements Unbinder {

  public WhyDiscardedFragment_ViewBinding(final WhyDiscardedFragment target, View view) {

    View viewR0 = ViewFinder.findRequiredView(view, 
        R.id.close_button,
        "field 'closeButton' and method 'onViewClicked'");
    target.closeButton = ViewFinder.castView(viewR0, 
        R.id.close_button, 
        "field 'closeButton'", 
        ImageButton.class);

    // Only the close button is wired to onViewClicked; the other views are bound without
    // listeners.
    viewR0.setOnClickListener(new ClickListener() {
      @Override public void doClick(View arg0) {
        target.onViewClicked(arg0);
      }
    });

    // The title id comes from the materialprogressbar library's R class rather than the app's, so
    // the layout must use that library's id.
    View viewR1 = ViewFinder.findRequiredView(view, 
        me.zhanghai.android.materialprogressbar.R.id.title,
        "field 'title'");
    target.title = ViewFinder.castView(viewR1, 
        me.zhanghai.android.materialprogressbar.R.id.title, 
        "field 'title'", 
        TextView.class);

    View viewR2 = ViewFinder.findRequiredView(view, 
        R.id.web_view,
        "field 'webView'");
    target.webView = ViewFinder.castView(viewR2, 
        R.id.web_view, 
        "field 'webView'", 
        WebView.class);

    View viewR3 = ViewFinder.findRequiredView(view, 
        R.id.progress,
        "field 'progressBar'");
    target.progressBar = ViewFinder.castView(viewR3, 
        R.id.progress, 
        "field 'progressBar'", 
        ProgressBar.class);
  }
}
