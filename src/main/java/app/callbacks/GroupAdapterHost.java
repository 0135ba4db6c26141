package app.callbacks;

/**
 * The adapter that a feature group row reports its clicks to.
 */
public interface GroupAdapterHost {
}
