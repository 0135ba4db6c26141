/*
 * Fills the five view fields of a FeatureFragment from an inflated layout: each view is looked up
 * by id in the source view, required to exist, and cast to the field's type. ButterKnife.bind in
 * FeatureFragment.onCreateView creates this binding. unbind does nothing, so the fields stay set.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.Utils;

public class FeatureFragment_ViewBinding implements Unbinder {
  public FeatureFragment_ViewBinding(FeatureFragment target, View source) {
    // The quoted field description names the field in the error raised when the view is missing or
    // has the wrong type.
    target.mGalleryContainer = Utils.castView(Utils.findRequiredView(source, R.id.gallery_container, "field 'mGalleryContainer'"), R.id.gallery_container, "field 'mGalleryContainer'", ViewGroup.class);
    target.mTitleLayout = Utils.castView(Utils.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'"), R.id.title_layout, "field 'mTitleLayout'", ViewGroup.class);
    target.mName = Utils.castView(Utils.findRequiredView(source, R.id.name, "field 'mName'"), R.id.name, "field 'mName'", TextView.class);
    target.mWebViewLayout = Utils.castView(Utils.findRequiredView(source, R.id.web_view_layout, "field 'mWebViewLayout'"), R.id.web_view_layout, "field 'mWebViewLayout'", ViewGroup.class);
    target.mWebView = Utils.castView(Utils.findRequiredView(source, R.id.web_view, "field 'mWebView'"), R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
  }
}
