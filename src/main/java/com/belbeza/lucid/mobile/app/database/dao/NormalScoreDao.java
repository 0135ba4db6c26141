/*
 * Declares NormalScore lookups by feature, entity and state on top of ORMLite's generic Dao with
 * Integer keys.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import app.collect.ScoreHolder;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.NormalScore;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public interface NormalScoreDao extends Dao<NormalScore, Integer> {

    /**
     * Groups, per state id, the entity ids whose score value shares at least one bit with
     * valueMask.
     */
    public ScoreHolder<Integer, Integer> getByFeatureIdWithMask(int featureId,
            int valueMask, Set<Integer> entityIds) throws SQLException;

    public List<NormalScore> getByFeatureIdEntityId(int featureId, int entityId);

    /**
     * Returns a single score for the state and entity pair, unlike the list-returning overloads.
     */
    public NormalScore getByStateId(int stateId, int entityId);

    public List<NormalScore> getByStateId(int stateId);

    public List<NormalScore> getByStateId(int stateId, Set<Integer> entityIds);
}
