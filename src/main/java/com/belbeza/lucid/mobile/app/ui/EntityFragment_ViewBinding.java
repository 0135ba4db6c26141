/*
 * Copies the seven views that EntityFragment binds from a root view into its fields, and can clear
 * them again. The constructor finds each required id and casts it to the field's type, and Butter
 * Knife's Utils throws when a view is missing or has the wrong type. unbind drops the target and
 * then nulls each field, so a second call returns at once.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.Utils;

/**
 * Class for binding views to fields via butterknife.
 */
public class EntityFragment_ViewBinding implements Unbinder {
  private EntityFragment target;

  public EntityFragment_ViewBinding(EntityFragment target, View source) {
    this.target = target;
    // Each lookup carries the field name, so a failure names the field whose view could not be
    // found or cast.
    target.mScrollView = Utils.castView(Utils.findRequiredView(source, R.id.scroll_view,
        "field 'mScrollView'"), R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mGalleryContainer = Utils.castView(Utils.findRequiredView(source, R.id.gallery_container,
        "field 'mGalleryContainer'"), R.id.gallery_container, "field 'mGalleryContainer'", ViewGroup.class);
    target.mTitleLayout = Utils.castView(Utils.findRequiredView(source, R.id.title_layout,
        "field 'mTitleLayout'"), R.id.title_layout, "field 'mTitleLayout'", ViewGroup.class);
    target.mName = Utils.castView(Utils.findRequiredView(source, R.id.name,
        "field 'mName'"), R.id.name, "field 'mName'", TextView.class);
    target.mOtherName = Utils.castView(Utils.findRequiredView(source, R.id.other_name,
        "field 'mOtherName'"), R.id.other_name, "field 'mOtherName'", TextView.class);
    target.mDiscardedLayout = Utils.castView(Utils.findRequiredView(source, R.id.discarded_layout,
        "field 'mDiscardedLayout'"), R.id.discarded_layout, "field 'mDiscardedLayout'", ViewGroup.class);
    target.mWebView = Utils.castView(Utils.findRequiredView(source, R.id.web_view,
        "field 'mWebView'"), R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    EntityFragment target = this.target;
    if (target == null) {
      return;
    }
    // The target is cleared before its fields, so a repeated unbind sees null and returns without
    // touching the fragment.
    this.target = null;
    target.mScrollView = null;
    target.mGalleryContainer = null;
    target.mTitleLayout = null;
    target.mName = null;
    target.mOtherName = null;
    target.mDiscardedLayout = null;
    target.mWebView = null;
  }
}
