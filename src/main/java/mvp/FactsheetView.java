package mvp;

import app.mvp.MvpView;

/** The fact-sheet deep-link screen, told which entity a link's path names. */
public interface FactsheetView extends MvpView {
    /**
     * Receives the first matching id; a path with no match arrives as showMessage instead.
     */
    void onGetEntity(int entityId);
}
