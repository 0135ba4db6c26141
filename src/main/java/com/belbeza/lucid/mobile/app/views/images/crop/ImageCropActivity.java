/*
 * Shows the crop screen for the image named by the intent's "imagePath" extra, by putting an
 * ImageCropFragment that carries that path as its argument into the activity's content view.
 */
package com.belbeza.lucid.mobile.app.views.images.crop;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts the crop screen for the image its "imagePath" extra names (a file URI).
 */
public class ImageCropActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the fragment with
        // its arguments, and adding it again would put a second copy on the screen.
        if (savedInstanceState == null) {
            ImageCropFragment fragment = new ImageCropFragment();
            Bundle args = new Bundle();
            args.putString("imagePath", getIntent().getStringExtra("imagePath"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
