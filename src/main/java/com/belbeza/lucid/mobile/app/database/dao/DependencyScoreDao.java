/*
 * Declares the queries over dependency scores: the dependent feature ids of a state, plus counts
 * and score lists for one state, a set of states or a score value.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.DependencyScore;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

/**
 * DAO for dependency scores (feature depends on state, value 1 negative or 2 positive); DependencyScoreDaoImpl implements it.
 */
public interface DependencyScoreDao extends Dao<DependencyScore, Integer> {
    List<Integer> getFeatureIds(int stateId, byte value) throws SQLException;
    long countByStateId(int stateId);
    /**
     * Each overload taking a trailing byte narrows the same lookup to scores with that value. The
     * overload without it covers every value.
     */
    long countByStateId(int stateId, byte value);
    long countByValue(byte value);
    List<DependencyScore> getByStateId(int stateId);
    List<DependencyScore> getByStateId(int stateId, byte value);
    List<DependencyScore> getByStateIds(Set<Integer> stateIds);
    List<DependencyScore> getByStateIds(Set<Integer> stateIds, byte value);
}
