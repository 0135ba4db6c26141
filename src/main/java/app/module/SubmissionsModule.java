package app.module;

/**
 * The submissions screens' module: it holds no state; the component builds their presenters.
 */
public final class SubmissionsModule {
}
