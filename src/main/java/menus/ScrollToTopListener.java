package menus;

/** A page the host's FAB scrolls back to the top. */
public interface ScrollToTopListener {
    /**
     * Takes no position, so the page alone decides what its top is.
     */
    void scrollToTop();
}
