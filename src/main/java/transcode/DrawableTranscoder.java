/*
 * Transcoder that wraps a bitmap resource in a lazily created drawable resource through
 * LazyBitmapDrawableResource.obtain. One Object field holds whatever the chosen constructor
 * received. transcode treats that field as Resources, so only an instance built with the Resources
 * constructor can transcode.
 */
package transcode;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import android.content.res.Resources;

import com.google.android.gms.dynamic.IObjectWrapper;

import common.Holder;

import java.util.ArrayList;
import java.util.Objects;

/**
 * An {@link Transcoder} that wraps bitmap resources in drawable resources using the held
 * {@link Resources}.
 */
public class DrawableTranscoder implements Transcoder {

  public final Object value;

  public DrawableTranscoder() {
    this.value = new ArrayList<>();
  }

  @Override public Resource transcode(Resource toTranscode, Options options) {
    // Casts the held value to Resources. For an instance built with another constructor, this cast
    // throws ClassCastException.
    return LazyBitmapDrawableResource.obtain((Resources)value, toTranscode);
  }
  public DrawableTranscoder(IObjectWrapper objectWrapper) {
    // A null wrapper fails here at once with a NullPointerException carrying "null reference",
    // rather than later.
    this.value = Objects.requireNonNull(objectWrapper, "null reference");
  }


  public DrawableTranscoder(Resources resources) {
        this.value = resources;
    }
    public DrawableTranscoder(Holder holder) {
        value =  holder;
    }

}
