package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.NumericScore;

import app.functional.Pair;

import java.util.List;
import java.util.Set;

/**
 * Data Access Object for the NumericScore class.
 */
public interface NumericScoreDao extends Dao<NumericScore, Integer> {

    /**
     * Retrieve the scores of an entity for a specified feature.
     * @param featureId The feature id.
     * @param entityId The entity id.
     * @return A List<NumericScore> object
     */
    public List<NumericScore> getScores(final int featureId, final int entityId);

    /**
     * Retrieve a set of entity scores for a specified feature.
     * @param featureId The feature id.
     * @param entityIds The set of entity ids.
     * @return A List<NumericScore> object
     */
    public List<NumericScore> getScores(final int featureId, final Set<Integer> entityIds);

    /**
     * Returns a sorted list of distinct entity ids that have numeric scores for the feature.
     * @param featureId The feature id.
     * @return A List<Integer> object
     */
    public List<Integer> getEntityIdsByFeatureId(final int featureId);

    /**
     * Gets the minimum and maximum possible score range value for the feature and set of entity ids.
     * @param featureId The feature id to search for.
     * @param entityIds The subset of entity ids to search for.
     * @return A pair of the minimum and maximum values, -1 for each if none were found
     */
    public Pair<Double, Double> getScoreRange(final int featureId, final Set<Integer> entityIds);
}
