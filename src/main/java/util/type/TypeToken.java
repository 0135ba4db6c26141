/*
 * Holds a full generic type, type arguments included, as a value object, taken either from a
 * passed Type or from an anonymous subclass's type argument. Both constructors canonicalize the
 * type, derive its raw class and cache its hash. Equality compares canonical types, so two tokens
 * for the same type match as map keys.
 */
package util.type;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import reflection.TypeUtils;

public class TypeToken<T> {
    public final Class<? super T> rawType;
    public final Type runtimeType;
    public final int hash;

    public TypeToken(Type type) {
        // A null type throws NullPointerException before any field is set.
        Objects.requireNonNull(type);
        this.runtimeType = TypeUtils.canonicalize(type);
        this.rawType = (Class) TypeUtils.getRawType(this.runtimeType);
        this.hash = this.runtimeType.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof TypeToken && TypeUtils.typesEqual(this.runtimeType, ((TypeToken) obj).runtimeType);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(this.runtimeType);
    }

    public TypeToken() {
        // For new TypeToken<List<String>>() {} the generic superclass is TypeToken<List<String>>,
        // so argument 0 is List<String> and rawType is List. A plain new TypeToken() or a raw
        // subclass has a Class superclass and is rejected.
        Type genericSuperclass = getClass().getGenericSuperclass();
        if (genericSuperclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        this.runtimeType = TypeUtils.canonicalize(((ParameterizedType) genericSuperclass).getActualTypeArguments()[0]);
        this.rawType = (Class) TypeUtils.getRawType(this.runtimeType);
        this.hash = this.runtimeType.hashCode();
    }
}
