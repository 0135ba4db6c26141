package com.belbeza.lucid.mobile.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import binding.ViewFinder;

public class StateFragment_ViewBinding implements Unbinder {
    public StateFragment_ViewBinding(StateFragment target, View source) {

        target.mGalleryContainer = ViewFinder.castView
                (ViewFinder.findRequiredView(source, R.id.gallery_container, "field 'mGalleryContainer'"),
                        R.id.gallery_container, "field 'mGalleryContainer'", ViewGroup.class);

        target.mTitleLayout = ViewFinder.castView
                (ViewFinder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'"),
                        R.id.title_layout, "field 'mTitleLayout'", ViewGroup.class);

        target.mName = ViewFinder.castView
                (ViewFinder.findRequiredView(source, R.id.name, "field 'mName'"),
                        R.id.name, "field 'mName'", TextView.class);

        target.mWebViewLayout = ViewFinder.castView
                (ViewFinder.findRequiredView(source, R.id.web_view_layout, "field 'mWebViewLayout'"),
                        R.id.web_view_layout, "field 'mWebViewLayout'", ViewGroup.class);

        target.mWebView = ViewFinder.castView
                (ViewFinder.findRequiredView(source, R.id.web_view, "field 'mWebView'"),
                        R.id.web_view, "field 'mWebView'", WebView.class);
    }
}
