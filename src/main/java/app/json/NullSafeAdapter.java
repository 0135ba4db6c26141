/*
 * Handles JSON null around a delegate adapter: read skips a null token and returns null, write
 * emits null for a null object, and all other values go to the delegate.
 */
package app.json;

import app.jsonstream.JsonReader;
import app.jsonstream.JsonWriter;

public class NullSafeAdapter extends TypeAdapter<Object> {

  public final TypeAdapter delegate;

  public NullSafeAdapter(TypeAdapter delegate) {
    this.delegate = delegate;
  }

  @Override
  public Object read(JsonReader in) {
    // 9 marks a JSON null token
    if (in.peekToken() == 9) {
      in.skipValue();
      return null;
    }
    return delegate.read(in);
  }

  @Override
  public void write(JsonWriter out, Object object) {
    if (object == null)
      out.nullValue();
    else delegate.write(out, object);
  }

}
