/*
 * Reads the feature table through ORMLite, offering whole Feature rows as well as narrow
 * single-column lookups by id, group, type or fact-sheet path. The entity lookups build a prepared
 * query with the inherited query builder and wrap any SQLException in DataAccessException, so
 * their signatures declare no checked exception. The id and single-column lookups instead render
 * the built query to SQL text, run it as a raw query, read the rows and close the results in a
 * finally block, letting SQLException reach the caller. The class holds no fields of its own
 * beyond what the base class keeps.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.Feature;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;

/**
 * Rows map to Feature with an Integer key; the raw queries below name columns such as _id,
 * group_id and feature_type directly, so those names must match the mapped table.
 */
public class FeatureDaoImpl extends BaseDaoImpl<Feature, Integer> implements
        FeatureDao {

    public FeatureDaoImpl(ConnectionSource connectionSource,
            DatabaseTableConfig<Feature> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * Derives the table layout from the Feature class rather than from a supplied table config.
     */
    public FeatureDaoImpl(ConnectionSource connectionSource,
            Class<Feature> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public List<Integer> getBestFeatureIds() throws SQLException {
        // Stays null only if the query throws, and then the exception propagates, so null is never
        // actually returned.
        List<Integer> featureIds = null;

        GenericRawResults<Integer> results = null;
        try {
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            // Selecting only _id gives each row a single column for the row mapper to read.
            queryBuilder.selectColumns("_id");
            queryBuilder.where().eq("include_in_best", true);
            // Ascending id order makes this list stable; the other id lookups set no order, so
            // theirs is whatever the database returns.
            queryBuilder.orderBy("_id", true);

            // The builder is used only to produce SQL text here; the raw query runs that text and
            // maps each row through IntRowMapper.
            results = queryRaw(queryBuilder.prepareStatementString(),
                    new IntRowMapper());
            // getResults reads every row into a list, so the whole id set is held in memory before
            // the results are closed.
            featureIds = results.getResults();
        } finally {
            // Closing in finally releases the database resources even when reading fails; a
            // failure to close is swallowed so it cannot replace the query's own exception or
            // discard the list already read.
            if (results != null) {
                try {
                    results.close();
                } catch (IOException e) {
                    // Ignored.
                }
            }
        }

        return featureIds;
    }

    @Override
    public Feature getFeature(int id) {
        try {
            // queryForId yields null when no row has this id; only a failing query turns into
            // DataAccessException.
            return queryForId(id);
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    @Override
    public List<Feature> getFeatures() {
        try {
            return queryForAll();
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    @Override
    public List<Feature> getFeatures(int groupId) {
        try {
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            queryBuilder.where().eq("group_id", groupId);
            // Returns every feature in the group, or an empty list when the group has none.
            return query(queryBuilder.prepare());
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    @Override
    public List<Feature> getFeatures(int groupId, Set<Integer> featureIds) {
        try {
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            // Both conditions must hold: with group 3 and ids {5, 9}, a feature with id 5 in group
            // 4 is left out.
            queryBuilder.where().eq("group_id", groupId).and()
                    .in("_id", featureIds);
            return query(queryBuilder.prepare());
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    @Override
    public List<Feature> getFeatures(Set<Integer> featureIds) {
        try {
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            // Ids in the set with no matching row are simply absent from the result, and the Set
            // passes each id only once.
            queryBuilder.where().in("_id", featureIds);
            return query(queryBuilder.prepare());
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    @Override
    public int getGroupId(int featureId) {
        // Loads the whole Feature just to read one field, so a failing query surfaces here as
        // DataAccessException rather than SQLException.
        return getFeature(featureId).getGroupId();
    }

    @Override
    public List<Integer> getFeatureIds() throws SQLException {
        List<Integer> featureIds = null;

        GenericRawResults<Integer> results = null;
        try {
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            // With no where clause this lists the id of every feature in the table.
            queryBuilder.selectColumns("_id");

            results = queryRaw(queryBuilder.prepareStatementString(),
                    new IntRowMapper());
            featureIds = results.getResults();
        } finally {
            if (results != null) {
                try {
                    results.close();
                } catch (IOException e) {
                    // Ignored.
                }
            }
        }

        return featureIds;
    }

    @Override
    public List<Integer> getFeatureIdsByFactSheetPath(String pathEnd)
            throws SQLException {
        List<Integer> featureIds = null;

        GenericRawResults<Integer> results = null;
        try {
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("_id");
            // The leading % wildcard makes the LIKE match paths that end with pathEnd, so "a.htm"
            // matches "docs/a.htm"; any % or _ inside pathEnd also acts as a wildcard.
            queryBuilder
                    .where()
                    .like(
                            "fact_sheet_path",
                            "%".concat(pathEnd));

            results = queryRaw(queryBuilder.prepareStatementString(),
                    new IntRowMapper());
            featureIds = results.getResults();
        } finally {
            if (results != null) {
                try {
                    results.close();
                } catch (IOException e) {
                    // Ignored.
                }
            }
        }

        return featureIds;
    }

    @Override
    public List<Integer> getFeatureIdsByGroupId(int groupId) throws SQLException {
        List<Integer> featureIds = null;

        GenericRawResults<Integer> results = null;
        try {
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("_id");
            // Same raw id lookup as the others, restricted to one group; an unknown group gives an
            // empty list.
            queryBuilder.where().eq("group_id", groupId);

            results = queryRaw(queryBuilder.prepareStatementString(),
                    new IntRowMapper());
            featureIds = results.getResults();
        } finally {
            if (results != null) {
                try {
                    results.close();
                } catch (IOException e) {
                    // Ignored.
                }
            }
        }

        return featureIds;
    }
    
    @Override
    public List<Integer> getFeatureIdsByType(byte featureType) throws SQLException {
        List<Integer> featureIds = null;

        GenericRawResults<Integer> results = null;
        try {
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("_id");
            // The byte is compared with feature_type, the same column whose value getFeatureType
            // returns for a single feature.
            queryBuilder.where().eq("feature_type", featureType);

            results = queryRaw(queryBuilder.prepareStatementString(),
                    new IntRowMapper());
            featureIds = results.getResults();
        } finally {
            if (results != null) {
                try {
                    results.close();
                } catch (IOException e) {
                    // Ignored.
                }
            }
        }

        return featureIds;
    }

    @Override
    public String getFeatureName(int featureId) throws SQLException {
        String featureName = null;

        GenericRawResults<String[]> results = null;
        try {
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("name");
            queryBuilder.where().eq("_id", featureId);

            // Without a row mapper each row comes back as a String array in the order of the
            // selected columns, so index 0 holds name.
            results = queryRaw(queryBuilder.prepareStatementString());

            // Only the first row is read, even if several rows were to match.
            String[] result = results.getFirstResult();
            featureName = result[0];
        } finally {
            if (results != null) {
                try {
                    results.close();
                } catch (IOException e) {
                    // Ignored.
                }
            }
        }

        return featureName;
    }

    @Override
    public byte getFeatureType(int featureId) throws SQLException {
        byte featureType = 0;

        GenericRawResults<String[]> results = null;
        try {
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("feature_type");
            queryBuilder.where().eq("_id", featureId);

            results = queryRaw(queryBuilder.prepareStatementString());

            // Index 0 is feature_type, the only column selected.
            String[] result = results.getFirstResult();
            // The raw query returns every column as text. A null value reads as 0; parsing throws
            // NumberFormatException for a non-numeric value, or for a value outside -128..127.
            featureType = result[0] != null ? Byte.valueOf(result[0]) : 0;
        } finally {
            if (results != null) {
                try {
                    results.close();
                } catch (IOException e) {
                    // Ignored.
                }
            }
        }

        return featureType;
    }

    @Override
    public byte getMatchType(int featureId) throws SQLException {
        byte matchType = 0;

        GenericRawResults<String[]> results = null;
        try {
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("match_type");
            queryBuilder.where().eq("_id", featureId);

            results = queryRaw(queryBuilder.prepareStatementString());

            // Index 0 is match_type, the only column selected.
            String[] result = results.getFirstResult();
            // Parsed the same way as feature_type: a null match_type reads as 0 (any), an
            // out-of-range one throws here.
            matchType = result[0] != null ? Byte.valueOf(result[0]) : 0;
        } finally {
            if (results != null) {
                try {
                    results.close();
                } catch (IOException e) {
                    // Ignored.
                }
            }
        }

        return matchType;
    }

    @Override
    public boolean hasImages(int featureId) throws SQLException {
        boolean hasImages = false;

        GenericRawResults<String[]> results = null;
        try {
            QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("has_images");
            queryBuilder.where().eq("_id", featureId);

            results = queryRaw(queryBuilder.prepareStatementString());

            String[] result = results.getFirstResult();
            // has_images comes back as text, so only the exact string "1" counts as true; "0",
            // null or any other text gives false.
            hasImages = "1".equalsIgnoreCase(result[0]);
        } finally {
            if (results != null) {
                try {
                    results.close();
                } catch (IOException e) {
                    // Ignored.
                }
            }
        }

        return hasImages;
    }
}
