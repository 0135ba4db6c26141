/*
 * Serves one shared adapter for exactly two raw classes and declines every other type, so Gson
 * keeps asking its other factories. Matching compares raw classes by identity, so subclasses and
 * generic arguments play no part.
 */
package app.adapter;

import com.google.gson.Gson;
import app.json.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * 仅当请求的类型正好是两个指定类型之一时，返回给定的 adapter
 */
public class TwoTypeAdapterFactory implements TypeAdapterFactory {
    public final Class firstType;
    public final Class secondType;
    public final TypeAdapter adapter;

    @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null tells Gson this factory does not handle the type; e.g. with Integer and
        // Long registered, a request for Number gets null.
        return (type.getRawType() == firstType || type.getRawType() == secondType) ? adapter : null;
    }

    public TwoTypeAdapterFactory(final Class firstType, Class secondType, TypeAdapter adapter) {
        this.firstType = firstType;
        this.secondType = secondType;
        this.adapter = adapter;
    }

    @Override
    public String toString() {
        return "Factory[type=" + firstType.getName() + "+" + secondType.getName() +
                ",adapter=" + adapter + "]";
    }
}
