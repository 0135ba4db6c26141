/*
 * Lets Glide load ExpansionFile models as InputStreams. The registered Factory builds a stateless
 * loader, which for each request pairs a cache key made from the ExpansionFile with a fetcher
 * holding that file's path. Glide then calls loadData to open the stream through ExpansionUtils
 * and later calls cleanup to close it; the opened stream is kept in a field so the two calls share
 * it.
 */
package com.belbeza.lucid.mobile.app.expansion;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.IOException;
import java.io.InputStream;

import model.ExpansionFile;
import com.bumptech.glide.signature.ObjectKey;
import app.expansion.ExpansionUtils;

/**
 * A model loader which loads expansion files as input streams.
 */
public class ExpansionModelLoader implements ModelLoader<ExpansionFile, InputStream> {

  /**
   * Factory for {@link ExpansionModelLoader}
   */
  public static class Factory implements ModelLoaderFactory<ExpansionFile, InputStream> {

    @Override
    public ModelLoader<ExpansionFile, InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new ExpansionModelLoader();
    }

    @Override
    public void teardown() {

    }
  }

  @Override
  public LoadData<InputStream> buildLoadData(ExpansionFile expansionFile, int width, int height, Options options) {
    // The ObjectKey relies on the ExpansionFile's equals and hashCode for cache identity. Width,
    // height and options do not change what is fetched.
    return new LoadData<InputStream>(new ObjectKey(expansionFile),
                                     new ExpansionStreamFetcher(expansionFile));
  }

  @Override
  public boolean handles(ExpansionFile expansionFile) {
    // Accepts every ExpansionFile, whatever its path.
    return true;
  }

  /**
   * Data fetcher for expansion files.
   */
  public static class ExpansionStreamFetcher implements DataFetcher<InputStream> {

    public final String path;
    public InputStream stream;

    public ExpansionStreamFetcher(ExpansionFile file) {
      this.path = file.path;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> receiver) {
      try {
        stream = ExpansionUtils.openExpansionStream(path);
        receiver.onDataReady(stream);
      } catch (IOException e) {
        // An IOException while opening is reported to Glide as a load failure rather than thrown.
        receiver.onLoadFailed(e);
      }
    }

    @Override
    public void cleanup() {
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException ignored) {
        }
      }
    }

    @Override
    public void cancel() {
    }

    @Override
    public Class<InputStream> getDataClass() {
      return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
      // Tells Glide the data comes from the device, which its disk cache strategy takes into
      // account.
      return DataSource.LOCAL;
    }
  }
}
