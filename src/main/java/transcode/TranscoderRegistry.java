package transcode;

import java.util.ArrayList;
import java.util.List;

/** A class for defining what classes a resource can be transcoded to. */
public class TranscoderRegistry {
  public final List<TranscoderEntry<?, ?>> transcoders = new ArrayList<TranscoderEntry<?, ?>>();

  /**
   * Returns a list of {@code R} classes that the given {@code Z} data can be transcoded to.
   *
   * @param dataClass The class that can be provided ({@code Z}).
   * @param transcodeClass The type the resource must be able to be transcoded to ({@code R}).
   */
  public synchronized <Z, R> List<Class<R>> getTranscodeClasses(Class<Z> dataClass, Class<R> transcodeClass) {
    // A new list is built on every call, so callers may modify it; it is empty when nothing
    // matches.
    List<Class<R>> transcodeClasses = new ArrayList<Class<R>>();
    // A data class that is already the target type needs no transcoder, so the lookup stops here.
    if (transcodeClass.isAssignableFrom(dataClass)) {
      transcodeClasses.add(transcodeClass);
      return transcodeClasses;
    }

    for (TranscoderEntry<?, ?> entry : transcoders) {
      if (entry.matches(dataClass, transcodeClass)) {
        // One element is added per matching entry, so the list can repeat the same class.
        transcodeClasses.add(transcodeClass);
      }
    }

    return transcodeClasses;
  }

  public static final class TranscoderEntry<Z, R> {
    public final Class<Z> fromClass;
    public final Class<R> toClass;
    public final Transcoder<Z, R> transcoder;

    public TranscoderEntry(Class<Z> fromClass, Class<R> toClass, Transcoder<Z, R> transcoder) {
      this.fromClass = fromClass;
      this.toClass = toClass;
      this.transcoder = transcoder;
    }

    public boolean matches(Class<?> fromClass, Class<?> toClass) {
      // Matches when the entry accepts the given input type or a supertype of it and produces the
      // requested type or a subtype.
      return this.fromClass.isAssignableFrom(fromClass) && toClass.isAssignableFrom(this.toClass);
    }
  }
}
