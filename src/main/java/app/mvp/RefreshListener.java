package app.mvp;

/**
 * Receives the refreshing state.
 */
public interface RefreshListener {

    /**
     * Set refreshing state, whether is refreshing or not.
     * @param refreshing true if is refreshing
     */
    void setRefreshing(boolean refreshing);
}
