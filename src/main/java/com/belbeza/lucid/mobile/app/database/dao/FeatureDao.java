/*
 * Declares the feature lookups: by id, by group, by type, by fact-sheet path or by a set of ids.
 * Results come back as Feature objects or as bare ids, names and type bytes. Only the methods
 * returning ids, names, types or hasImages declare SQLException.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.Feature;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

/**
 * DAO for features; FeatureDaoImpl implements it.
 */
public interface FeatureDao extends Dao<Feature, Integer> {
    List<Integer> getBestFeatureIds() throws SQLException;
    Feature getFeature(int id);
    List<Feature> getFeatures();
    /**
     * The int argument is a group id and the Set a filter of feature ids. The two-argument
     * overload applies both.
     */
    List<Feature> getFeatures(int groupId);
    List<Feature> getFeatures(int groupId, Set<Integer> featureIds);
    List<Feature> getFeatures(Set<Integer> featureIds);
    int getGroupId(int featureId);
    List<Integer> getFeatureIds() throws SQLException;
    List<Integer> getFeatureIdsByFactSheetPath(String pathEnd) throws SQLException;
    List<Integer> getFeatureIdsByGroupId(int groupId) throws SQLException;
    List<Integer> getFeatureIdsByType(byte featureType) throws SQLException;
    String getFeatureName(int featureId) throws SQLException;
    byte getFeatureType(int featureId) throws SQLException;
    byte getMatchType(int featureId) throws SQLException;
    boolean hasImages(int featureId) throws SQLException;
}
