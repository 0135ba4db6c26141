package factsheets;

import com.belbeza.lucid.mobile.core.model.Entity;

import views.DatabaseHolder;

/**
 * Whether a key item has a fact sheet.
 */
public final class FactsheetUtils {

    private FactsheetUtils() {
    }

    /** Item type 3 is an entity; other item types have no fact sheet here. */
    public static boolean hasFactsheet(byte itemType, int itemId) {
        if (itemType != 3) {
            return false;
        }
        try {
            Entity entity = DatabaseHolder.getDatabase().getEntityDao().getEntity(itemId);
            // A missing entity counts as having no fact sheet.
            return entity != null && entity.getHasFactSheet();
        } catch (Exception e) {
            return false;
        }
    }
}
