package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.ScopingScore;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO for scoping scores (entities outside a feature's scope); ScopingScoreDaoImpl implements it.
 */
public interface ScopingScoreDao extends Dao<ScopingScore, Integer> {
    /**
     * Takes a feature id and returns entity ids.
     */
    List<Integer> getNotScopedEntityIds(int scopingFeatureId) throws SQLException;
    /**
     * Takes no argument and returns feature ids.
     */
    List<Integer> getScopedFeatureIds() throws SQLException;
}
