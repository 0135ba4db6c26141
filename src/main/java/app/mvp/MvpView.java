package app.mvp;

/**
 * View contract used by the presenters.
 * <p>Classes that implement this interface:
 * <li>{@link BaseActivity}</li>
 * <li>{@link BaseFragment}</li>
 */
public interface MvpView {

    /**
     * Reports an error.
     *
     * @param message message describing the error
     * @param throwable the error
     */
    void showError(String message, Throwable throwable);

    /**
     * Shows a message.
     *
     * @param message the message
     */
    void showMessage(String message);

    /**
     * Sets the loading state.
     *
     * @param active true while loading
     */
    void setLoading(boolean active);
}
