/*
 * Loads an entity's images through ORMLite, filtered by entity_id and sorted by the position
 * column. Query failures are rethrown unchecked, so callers such as the gallery opener need no
 * SQLException handling.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.core.model.EntityImage;

import java.sql.SQLException;
import java.util.List;

/**
 * ORMLite DAO for EntityImage rows.
 */
public class EntityImageDaoImpl extends BaseDaoImpl<EntityImage, Integer> implements EntityImageDao {

    public EntityImageDaoImpl(ConnectionSource connectionSource, Class<EntityImage> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * The images of one item in their display order.
     */
    @Override
    public List<EntityImage> getImagesForEntity(int entityId) {
        try {
            // Rows are sorted ascending by position, so stored positions 2, 0 and 1 come back in
            // the order 0, 1, 2. An entity with no images gives an empty list.
            return query(queryBuilder().orderBy("position", true).where().eq("entity_id", entityId).prepare());
        } catch (SQLException e) {
            // The SQLException is passed on as the cause, so its stack trace is kept inside the
            // unchecked wrapper.
            throw new DataAccessException(e.getMessage(), e);
        }
    }
}
