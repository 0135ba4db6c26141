package app.functional;

/**
 * Type with a single shared instance.
 */
public final class Unit {
    /** Shared Unit reference */
    public static final Unit INSTANCE = new Unit();

    @Override
    public String toString() {
        // Returns the fixed text "kotlin.Unit", matching how Kotlin prints its Unit.
        return "kotlin.Unit";
    }
}
