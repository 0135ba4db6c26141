package components;

/**
 * Holds the component that injects it.
 */
public interface ComponentHolder {

    /**
     * Returns Object, so each caller casts the result to the component type it expects.
     */
    Object generatedComponent();
}
