/*
 * Applies one adapter to a base class and all its subclasses, and checks on read that the decoded
 * value fits the exact type that was requested. create wraps the shared adapter once per requested
 * type; writing passes straight through, while reading rejects a value of an unrelated subclass.
 */
package app.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import app.json.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class TypeHierarchyAdapterFactory implements TypeAdapterFactory {
    public final Class baseType;
    public final TypeAdapter typeAdapter;

    @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        final Class<? super T> rawType = type.getRawType();
        // isAssignableFrom accepts the base itself and any subclass or implementor; any other type
        // returns null so other factories are tried.
        if (!baseType.isAssignableFrom(rawType)) {
            return null;
        }
        return new TypeAdapter<T>() {
            @SuppressWarnings("unchecked")
            @Override public T read(JsonReader in) throws IOException {
                T value = (T) typeAdapter.read(in);
                // A null result passes without a check; e.g. base Shape, requested Circle, decoded
                // Square throws JsonSyntaxException naming both classes.
                if (value != null && !rawType.isInstance(value)) {
                    throw new JsonSyntaxException("Expected a " + rawType.getName()
                            + " but was " + value.getClass().getName());
                }
                return value;
            }

            @Override public void write(JsonWriter out, T value) throws IOException {
                typeAdapter.write(out, value);
            }
        };
    }

    public TypeHierarchyAdapterFactory(Class baseType, TypeAdapter typeAdapter) {
        this.baseType = baseType;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public String toString() {
        return "Factory[typeHierarchy=" + baseType.getName() + ",adapter=" + typeAdapter + "]";
    }
}
