/*
 * ButterKnife binding: the constructor finds the required image_view in the source view, casts it
 * to ImageView and stores it in the activity's mImageView; unbind clears that field.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.Utils;

public class SplashScreenActivity_ViewBinding implements Unbinder {
    public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {

        target.mImageView = Utils.castView
                (Utils.findRequiredView(source, R.id.image_view, "field 'mImageView'"),
                        R.id.image_view, "field 'mImageView'", ImageView.class);
        this.target = target;
    }

    private SplashScreenActivity target;

    @Override
    public void unbind() {
        target.mImageView = null;
    }
}
