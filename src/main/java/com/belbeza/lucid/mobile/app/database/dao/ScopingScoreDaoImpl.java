/*
 * Runs two raw ORMLite queries on the scoping score table, each returning a de-duplicated list of
 * integer ids. Every query selects a single column, maps it through IntRowMapper and closes its
 * GenericRawResults in a finally block. Unlike the wrapping used by other DAOs here, SQLException
 * goes straight to the caller as a checked exception.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.ScopingScore;

import java.io.IOException;
import java.util.List;

public class ScopingScoreDaoImpl extends BaseDaoImpl<ScopingScore, Integer> implements ScopingScoreDao {

    public ScopingScoreDaoImpl(ConnectionSource connectionSource,
                           DatabaseTableConfig<ScopingScore> tableConfig) throws java.sql.SQLException {
        super(connectionSource, tableConfig);
    }

    public ScopingScoreDaoImpl(ConnectionSource connectionSource,
                           Class<ScopingScore> clazz) throws java.sql.SQLException {
        super(connectionSource, clazz);
    }

    public ScopingScoreDaoImpl(Class<ScopingScore> clazz) throws java.sql.SQLException {
        super(clazz);
    }

    /**
     * Collects the distinct entity_id values of the rows whose feature_id equals scopingFeatureId.
     * The query sets no ORDER BY, so the order of the list is whatever the database returns.
     */
    @Override
    public List<Integer> getNotScopedEntityIds(final int scopingFeatureId) throws java.sql.SQLException {
        GenericRawResults<Integer> rawResults = null;
        try {
            final QueryBuilder<ScopingScore, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("entity_id");

            final Where<ScopingScore, Integer> where = queryBuilder.where();

            where.eq("feature_id", scopingFeatureId);
            queryBuilder.distinct();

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

    /**
     * Lists each feature_id that appears at least once in the table. DISTINCT leaves no
     * duplicates, and with no WHERE clause every row is scanned.
     */
    @Override
    public List<Integer> getScopedFeatureIds() throws java.sql.SQLException {
        GenericRawResults<Integer> rawResults = null;
        try {
            final QueryBuilder<ScopingScore, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("feature_id");

            queryBuilder.distinct();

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
}
