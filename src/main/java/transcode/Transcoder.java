package transcode;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

/**
 * A class for converting resources of one type to another.
 *
 * @param <Z> The type that the input resource will be transcoded from.
 * @param <R> The type that the input resource will be transcoded to.
 */
public interface Transcoder<Z, R> {

  /**
   * Transcodes a resource of one type to a resource of another type.
   *
   * @param toTranscode The resource to transcode.
   */
  public Resource<R> transcode(Resource<Z> toTranscode, Options options);

}
