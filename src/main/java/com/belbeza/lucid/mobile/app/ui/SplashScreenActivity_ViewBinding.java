package com.belbeza.lucid.mobile.app.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import binding.ViewFinder;

public class SplashScreenActivity_ViewBinding implements Unbinder {
    public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {

        target.mImageView = ViewFinder.castView
                (ViewFinder.findRequiredView(source, R.id.image_view, "field 'mImageView'"),
                        R.id.image_view, "field 'mImageView'", ImageView.class);
    }
}
