/*
 * Answers questions about states using ORMLite: a state's feature, its name and fact-sheet flag,
 * which states share a feature, and the state entities themselves. Single-column lookups run as
 * raw SQL. Integer columns go through IntRowMapper, and text columns are read as String arrays.
 * Each raw query closes its GenericRawResults in a finally block and ignores a close failure. The
 * raw-query methods let SQLException reach the caller. Methods returning State objects wrap it in
 * the unchecked DataAccessException.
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
import com.belbeza.lucid.mobile.core.model.State;

import java.io.IOException;
import java.util.List;
import java.util.Set;

public class StateDaoImpl extends BaseDaoImpl<State, Integer> implements
        StateDao {

    public StateDaoImpl(ConnectionSource connectionSource,
                        DatabaseTableConfig<State> tableConfig) throws java.sql.SQLException {
        super(connectionSource, tableConfig);
    }

    public StateDaoImpl(ConnectionSource connectionSource,
                        Class<State> clazz) throws java.sql.SQLException {
        super(connectionSource, clazz);
    }

    /**
     * Looks up the feature_id of the state whose _id is stateId. getFirstResult gives the value
     * from the first row, or null when no state has that id.
     */
    @Override
    public Integer getFeatureId(final int stateId) throws java.sql.SQLException {
        GenericRawResults<Integer> rawResults = null;
        try {
            final QueryBuilder<State, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("feature_id");

            final Where<State, Integer> where = queryBuilder.where();
            where.eq("_id", stateId);

            rawResults = queryRaw(queryBuilder.prepareStatementString(), new IntRowMapper());

            return rawResults.getFirstResult();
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
    public List<Integer> getSiblingStateIds(final int stateId) throws java.sql.SQLException {
        GenericRawResults<Integer> rawResults = null;
        try {
            // Get the state's feature id.
            final QueryBuilder<State, Integer> featureIdQueryBuilder = queryBuilder();
            // This builder is never run by itself; it becomes the subquery of the IN below, so the
            // lookup takes one database round trip. It selects exactly one column because an IN
            // subquery must produce a single column.
            featureIdQueryBuilder.selectColumns("feature_id");

            final Where<State, Integer> stateIdWhere = featureIdQueryBuilder.where();
            stateIdWhere.eq("_id", stateId);

            // Get the ids of all states that have a matching feature id.
            final QueryBuilder<State, Integer> siblingIdQueryBuilder = queryBuilder();
            siblingIdQueryBuilder.selectColumns("_id");

            final Where<State, Integer> siblingIdWhere = siblingIdQueryBuilder.where();
            siblingIdWhere.in("feature_id", featureIdQueryBuilder);

            rawResults = queryRaw(siblingIdQueryBuilder.prepareStatementString(), new IntRowMapper());

            return rawResults.getResults();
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
    public List<Integer> getStateIds() throws java.sql.SQLException {
        GenericRawResults<Integer> rawResults = null;
        try {
            final QueryBuilder<State, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("_id");

            rawResults = queryRaw(queryBuilder.prepareStatementString(), new IntRowMapper());

            return rawResults.getResults();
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
    public List<Integer> getStateIdsForFeature(final int featureId) throws java.sql.SQLException {
        GenericRawResults<Integer> rawResults = null;
        try {
            final QueryBuilder<State, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("_id");

            final Where<State, Integer> where = queryBuilder.where();
            where.eq("feature_id", featureId);

            rawResults = queryRaw(queryBuilder.prepareStatementString(), new IntRowMapper());

            return rawResults.getResults();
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
    public String getStateName(final int stateId) throws java.sql.SQLException {
        GenericRawResults<String[]> rawResults = null;
        try {
            final QueryBuilder<State, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("name");

            final Where<State, Integer> where = queryBuilder.where();
            where.eq("_id", stateId);

            rawResults = queryRaw(queryBuilder.prepareStatementString());

            return rawResults.getFirstResult()[0];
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
    public Boolean hasFactSheet(final int stateId) throws java.sql.SQLException {
        GenericRawResults<String[]> rawResults = null;
        try {
            final QueryBuilder<State, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("has_fact_sheet");

            final Where<State, Integer> where = queryBuilder.where();
            where.eq("_id", stateId);

            rawResults = queryRaw(queryBuilder.prepareStatementString());

            final String result = rawResults.getFirstResult()[0];

            if ("1".equalsIgnoreCase(result)) {
                return true;
            }

            return false;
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
    public State getState(final int stateId) {
        try {
            return queryForId(stateId);
        } catch (java.sql.SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    @Override
    public List<State> getStatesForFeature(final int featureId) {
        try {
            final QueryBuilder<State, Integer> queryBuilder = queryBuilder();
            final Where<State, Integer> where = queryBuilder.where();

            where.eq("feature_id", featureId);

            return query(queryBuilder.prepare());
        } catch (java.sql.SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    @Override
    public List<State> getStatesForFeature(final int featureId, final Set<Integer> stateIds) {
        try {
            final QueryBuilder<State, Integer> queryBuilder = queryBuilder();
            final Where<State, Integer> where = queryBuilder.where();

            where.eq("feature_id", featureId).and();
            where.in("_id", stateIds);

            return query(queryBuilder.prepare());
        } catch (java.sql.SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }
}
