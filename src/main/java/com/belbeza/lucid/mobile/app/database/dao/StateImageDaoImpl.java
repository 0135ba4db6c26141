/*
 * Loads a state's images through ORMLite, filtered by state_id and sorted by position. Query
 * failures are rethrown unchecked as DataAccessException, with the SQLException kept as their
 * cause.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.core.model.StateImage;

import java.sql.SQLException;
import java.util.List;

/**
 * ORMLite DAO for StateImage rows.
 */
public class StateImageDaoImpl extends BaseDaoImpl<StateImage, Integer> implements StateImageDao {

    public StateImageDaoImpl(ConnectionSource connectionSource, Class<StateImage> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * The images of one item in their display order.
     */
    @Override
    public List<StateImage> getImagesForState(int stateId) {
        try {
            // A state with no image rows gives an empty list. For the others, positions 1, 0 come
            // back as 0, 1.
            return query(queryBuilder().orderBy("position", true).where().eq("state_id", stateId).prepare());
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }
}
