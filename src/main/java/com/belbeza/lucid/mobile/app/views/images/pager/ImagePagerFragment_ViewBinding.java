/*
 * Binds ImagePagerFragment to its inflated layout by storing the view pager and the page-counter
 * text view in the fragment's public fields.
 */
package com.belbeza.lucid.mobile.app.views.images.pager;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.Utils;

/**
 * View bindings for {@link ImagePagerFragment}.
 */
public class ImagePagerFragment_ViewBinding implements Unbinder {

  public ImagePagerFragment_ViewBinding(ImagePagerFragment target, View source) {
    // Each lookup throws if the layout lacks the id or the view has another type, so a layout
    // mismatch fails during binding.
    target.mViewPager = Utils.castView(
        Utils.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"),
        R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // PageCounterListener writes the current page position into this text view.
    target.mTextView = Utils.castView(
        Utils.findRequiredView(source, R.id.text_view, "field 'mTextView'"),
        R.id.text_view, "field 'mTextView'", TextView.class);
  }

  /** Nothing to release: the fragment never unbinds. */
  @Override public void unbind() {
  }
}
