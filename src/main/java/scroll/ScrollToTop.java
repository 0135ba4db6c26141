package scroll;

/**
 * A list that can scroll back to its top.
 */
public interface ScrollToTop {
    /**
     * Takes no position; the list goes back to its first item.
     */
    void scrollToTop();
}
