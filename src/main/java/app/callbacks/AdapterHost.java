package app.callbacks;

/**
 * The adapter that a feature child row reports its clicks to.
 */
public interface AdapterHost {
}
