/*
 * Configures Glide so URL loads go through an OkHttp client with set timeouts, and registers the
 * ExpansionFile loader alongside it.
 */
package com.belbeza.lucid.mobile.app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import com.bumptech.glide.load.model.GlideUrl;
import okhttp3.OkHttpClient;
import model.ExpansionFile;
import com.bumptech.glide.module.GlideModule;

import com.belbeza.lucid.mobile.app.expansion.ExpansionModelLoader;

/**
 * A {@link GlideModule} that loads URLs through OkHttp and registers the
 * {@link com.bumptech.glide.load.model.ModelLoader} for expansion files.
 */
public class AppGlideModule implements GlideModule {

  @Override public void applyOptions(Context context, GlideBuilder builder) {
  }

  @Override public void registerComponents(Context context, Glide glide, Registry registry) {
    // register ModelLoaders here.
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    // Reads and writes may each stall for up to 30 seconds; opening a connection is allowed 15.
    clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
    clientBuilder.writeTimeout(30L, TimeUnit.SECONDS);
    clientBuilder.connectTimeout(15L, TimeUnit.SECONDS);
    OkHttpClient client = new OkHttpClient(clientBuilder);

    // replace removes Glide's default GlideUrl loaders, so every URL request uses this client. The
    // expansion loader is appended after any existing ExpansionFile loaders.
    registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    registry.append(ExpansionFile.class, InputStream.class, new ExpansionModelLoader.Factory());
  }
}
