/*
 * Reads the numeric_score table through ORMLite and keeps it to one feature and, where given, to a
 * set of entities. Two queries return full NumericScore rows ordered by entity_id. One returns the
 * distinct entity ids for a feature, and one finds a min/max range over the o_min and o_max
 * columns. Each query is built with a QueryBuilder and Where clause and then run. The raw-result
 * queries close their GenericRawResults in a finally block. A SQLException is rethrown as the
 * unchecked DataAccessException, so callers never handle checked SQL errors.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.NumericScore;

import app.functional.Pair;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * Numeric score Data Access Object (Dao).
 */
public class NumericScoreDaoImpl extends BaseDaoImpl<NumericScore, Integer> implements
        NumericScoreDao {

    public NumericScoreDaoImpl(ConnectionSource connectionSource,
                             DatabaseTableConfig<NumericScore> tableConfig) throws
            java.sql.SQLException {
        super(connectionSource, tableConfig);
    }

    public NumericScoreDaoImpl(ConnectionSource connectionSource,
                             Class<NumericScore> clazz) throws java.sql.SQLException {
        super(connectionSource, clazz);
    }

    /**
     * Builds the DAO with no connection source, so one has to be supplied and the DAO initialized
     * before any query below runs.
     */
    public NumericScoreDaoImpl(Class<NumericScore> clazz) throws java.sql.SQLException {
        super(clazz);
    }

    @Override
    public List<NumericScore> getScores(final int featureId, final int entityId) {
        try {
            final QueryBuilder<NumericScore, Integer> queryBuilder = queryBuilder();
            final Where<NumericScore, Integer> where = queryBuilder.where();

            where.eq("feature_id", featureId).and();
            where.eq("entity_id", entityId);
            queryBuilder.orderBy("entity_id", true);

            return query(queryBuilder.prepare());
        } catch (java.sql.SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    @Override
    public List<NumericScore> getScores(final int featureId, final Set<Integer> entityIds) {
        try {
            final QueryBuilder<NumericScore, Integer> queryBuilder = queryBuilder();
            final Where<NumericScore, Integer> where = queryBuilder.where();

            where.eq("feature_id", featureId).and().in("entity_id", entityIds);

            queryBuilder.orderBy("entity_id", true);

            return query(queryBuilder.prepare());
        } catch (java.sql.SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    @Override
    public List<Integer> getEntityIdsByFeatureId(final int featureId) {
        GenericRawResults<Integer> rawResults = null;
        try {
            final QueryBuilder<NumericScore, Integer> queryBuilder = queryBuilder();
            // Only entity_id is selected, so each raw row holds a single column that IntRowMapper
            // turns into an Integer.
            queryBuilder.selectColumns("entity_id");

            final Where<NumericScore, Integer> where = queryBuilder.where();

            where.eq("feature_id", featureId);
            queryBuilder.orderBy("entity_id", true);
            // DISTINCT with the ascending order gives each entity once. For example, rows for
            // entities 5, 2, 5 yield [2, 5]. No match gives an empty list.
            queryBuilder.distinct();

            rawResults = queryRaw(queryBuilder.prepareStatementString(),
                    new IntRowMapper());

            // getResults reads every row into a list before the finally block closes the raw
            // results. The returned list therefore stays usable after the close.
            return rawResults.getResults();
        } catch (java.sql.SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        } finally {
            if (rawResults != null) {
                try {
                    rawResults.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    @Override
    public Pair<Double, Double> getScoreRange(final int featureId, final Set<Integer> entityIds) {
        GenericRawResults<String[]> rawResults = null;
        Double minValue = -1d;
        Double maxValue = -1d;
        try {
            final QueryBuilder<NumericScore, Integer> queryBuilder = queryBuilder();
            // The two aggregates return one row in which index 0 is the lowest o_min and index 1
            // is the highest o_max of the matching rows.
            queryBuilder.selectRaw("MIN(o_min)", "MAX(o_max)");

            // Skip scores whose value is 4 or 32.
            final Where<NumericScore, Integer> where = queryBuilder.where();
            where.notIn("value", Byte.valueOf((byte) 4), Byte.valueOf((byte) 32)).and();
            where.eq("feature_id", featureId).and().in("entity_id", entityIds);

            // The queryRaw form without a mapper returns each column as a String, which is why the
            // values are parsed with Double.valueOf below.
            rawResults = queryRaw(queryBuilder.prepareStatementString());
            final String[] result = rawResults.getFirstResult();
            // With no matching rows, MIN and MAX give NULL, so the -1 defaults are kept. For
            // example, o_min values 2.5 and 1.0 with o_max values 7.0 and 9.0 give the pair (1.0,
            // 9.0).
            if ((result.length == 2) && (result[0] != null) && (result[1] != null)) {
                minValue = Double.valueOf(result[0]);
                maxValue = Double.valueOf(result[1]);
            }
        } catch (java.sql.SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        } finally {
            if (rawResults != null) {
                try {
                    rawResults.close();
                } catch (IOException ex) {
                }
            }
        }

        return new Pair<Double, Double>(minValue, maxValue);
    }
}
