/*
 * Declares the state lookups: a state's feature, its siblings, its name and its fact-sheet flag.
 * It also gives all state ids or those of one feature, and a feature's State objects, optionally
 * limited to a set of ids.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.State;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

/**
 * DAO for states; StateDaoImpl implements it.
 */
public interface StateDao extends Dao<State, Integer> {
    /**
     * The boxed Integer return type here, like the Boolean of hasFactSheet, allows null, so
     * callers should check before unboxing.
     */
    Integer getFeatureId(int stateId) throws SQLException;
    List<Integer> getSiblingStateIds(int stateId) throws SQLException;
    List<Integer> getStateIds() throws SQLException;
    List<Integer> getStateIdsForFeature(int featureId) throws SQLException;
    String getStateName(int stateId) throws SQLException;
    Boolean hasFactSheet(int stateId) throws SQLException;
    State getState(int stateId);
    List<State> getStatesForFeature(int featureId);
    List<State> getStatesForFeature(int featureId, Set<Integer> stateIds);
}
