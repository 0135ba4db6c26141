/*
 * Immutable, serializable holder of two values. Equality and hash code compare both components,
 * and null components are allowed.
 */
package app.functional;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * Represents a generic pair of two values.
 */
public final class Pair<A, B> implements Serializable {

    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // The instanceof check ignores type arguments, so any Pair with equal components matches.
        if (!(other instanceof Pair)) return false;

        Pair pair = (Pair) other;

        // Intrinsics.areEqual treats two nulls as equal.
        if (!Intrinsics.areEqual(first, pair.first)) return false;
        if (!Intrinsics.areEqual(second, pair.second)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Example: component hashes 2 and 5 give 2 * 31 + 5 = 67; a null component counts as 0.
        return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
    }

    /**
     * Returns string representation of this.
     */
    @Override
    public String toString() {
        return "(" + first + ", " + second + ')';
    }

}
