package clicks;

/** A page whose find-in-page matches the host's prev/next buttons step through. */
public interface ViewClickHandler {
    /**
     * When forward is true it steps to the next match; when false, to the previous one.
     */
    void findNext(boolean forward);
}
