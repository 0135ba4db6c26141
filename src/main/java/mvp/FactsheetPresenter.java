package mvp;

/** Finds the entity whose fact sheet a deep link names. */
public interface FactsheetPresenter {
    /**
     * Reports only through the view; nothing comes back to the caller.
     */
    void getEntityUsingPath(String factSheetPath);
}
