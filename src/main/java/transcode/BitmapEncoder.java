package transcode;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * An {@link Transcoder} that converts {@link android.graphics.Bitmap}s in byte arrays by using
 * {@link android.graphics.Bitmap#compress(android.graphics.Bitmap.CompressFormat,
 * int, java.io.OutputStream)} with the JPEG format and a quality of 100.
 */
public class BitmapEncoder implements Transcoder<Bitmap, byte[]> {
  public final Bitmap.CompressFormat format;
  public final int quality;

  public BitmapEncoder() {
    this.format = Bitmap.CompressFormat.JPEG;
    this.quality = 100;
  }

  @Override public Resource<byte[]> transcode(Resource<Bitmap> toTranscode, Options options) {
    Bitmap bitmap = toTranscode.get();
    
    // The stream starts at its default size and grows to whatever the compressed JPEG needs.
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    bitmap.compress(format, quality, os);
    // The input is released only after compress has written every byte, so the returned array
    // never depends on it; callers must not use toTranscode afterwards.
    toTranscode.recycle();

    return new BytesResource(os.toByteArray());
  }
}
