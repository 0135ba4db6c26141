package entitylist;

import com.belbeza.lucid.mobile.core.model.Entity;

import com.belbeza.lucid.mobile.app.database.DataAccessException;

import java.sql.SQLException;
import java.util.Iterator;

import views.DatabaseHolder;

/**
 * The entities of the current key, read from its database each time they are iterated.
 */
public final class EntityDataSource implements Iterable<Entity> {

    public static final EntityDataSource INSTANCE = new EntityDataSource();

    @Override
    public Iterator<Entity> iterator() {
        try {
            // Each iterator runs a fresh query, so two passes may see different entities.
            return DatabaseHolder.getDatabase().getEntityDao().getEntities().iterator();
        } catch (SQLException e) {
            // iterator() cannot throw checked exceptions, so the SQLException is rethrown as a
            // DataAccessException.
            throw new DataAccessException(e.getMessage(), e);
        }
    }
}
