/*
 * Resolves a fact-sheet deep link on the calling thread by asking the entity DAO for the ids
 * matching the path. The presenter reports one of three outcomes to its attached view: an entity
 * id, a formatted not-found message, or a SQLException as an error. Each report first checks view
 * for null, because the view may already be detached.
 */
package mvp;

import java.sql.SQLException;
import java.util.List;

import app.expansion.ResourceUtils;
import app.mvp.BasePresenter;
import com.belbeza.mobile.ricedoctor_assam.R;
import logging.Logger;
import views.DatabaseHolder;

public class FactsheetPresenterImpl extends BasePresenter<FactsheetView> implements FactsheetPresenter {

    /** The first entity whose fact_sheet_path ends with the path goes to the view. */
    @Override
    public void getEntityUsingPath(String factSheetPath) {
        Logger.debug("getEntityUsingPath: %s", factSheetPath);
        try {
            List<Integer> ids = DatabaseHolder.getDatabase().getEntityDao().getEntityIdsByFactSheetPath(factSheetPath);
            // No match is not an error: it is logged as a warning and shown to the user as a
            // message that includes the path.
            if (ids.isEmpty()) {
                Logger.warn("no entity for path: %s", factSheetPath);
                if (view != null) view.showMessage(ResourceUtils.getFormattedStringById(R.string.factsheet_not_found, factSheetPath));
            } else if (view != null) {
                view.onGetEntity(ids.get(0));
            }
        } catch (SQLException e) {
            if (view != null) view.showError(e.getMessage(), e);
        }
    }
}
