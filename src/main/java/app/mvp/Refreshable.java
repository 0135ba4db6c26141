package app.mvp;

/**
 * Something that can be refreshed.
 */
public interface Refreshable {

    /**
     * Triggers a refresh.
     */
    void refresh();
}
