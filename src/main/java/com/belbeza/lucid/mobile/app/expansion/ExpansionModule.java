package com.belbeza.lucid.mobile.app.expansion;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import java.io.InputStream;

import com.bumptech.glide.module.GlideModule;
import model.ExpansionFile;

/**
 * A {@link GlideModule} that registers a
 * {@link com.bumptech.glide.load.model.ModelLoader} for loading expansion files.
 */
public class ExpansionModule implements GlideModule {

  @Override public void applyOptions(Context context, GlideBuilder builder) {
  }

  /**
   * Makes ExpansionFile a loadable Glide model that yields an InputStream.
   */
  @Override public void registerComponents(Context context, Glide glide, Registry registry) {
    // register ModelLoaders here.
    registry.append(ExpansionFile.class, InputStream.class, new ExpansionModelLoader.Factory());
  }
}
