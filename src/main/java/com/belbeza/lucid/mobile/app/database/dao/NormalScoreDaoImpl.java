/*
 * Queries NormalScore rows, which carry feature_id, state_id, entity_id and an integer value,
 * through ORMLite. The masked lookup renders its query to SQL text, walks the raw rows and groups
 * entity ids by state id into a ScoreHolder, letting SQLException reach the caller. The other
 * lookups run prepared queries and wrap SQLException in DataAccessException, so their signatures
 * declare no checked exception.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import app.collect.ScoreHolder;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.core.model.NormalScore;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NormalScoreDaoImpl extends BaseDaoImpl<NormalScore, Integer>
        implements NormalScoreDao {

    /**
     * Leaves the DAO without a connection source; ORMLite then expects setConnectionSource and
     * initialize to be called before any query runs.
     */
    public NormalScoreDaoImpl(Class<NormalScore> dataClass) throws SQLException {
        super(dataClass);
    }

    public NormalScoreDaoImpl(ConnectionSource connectionSource,
            DatabaseTableConfig<NormalScore> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public NormalScoreDaoImpl(ConnectionSource connectionSource,
            Class<NormalScore> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public ScoreHolder<Integer, Integer> getByFeatureIdWithMask(int featureId,
            int valueMask, Set<Integer> entityIds) throws SQLException {
        ScoreHolder<Integer, Integer> inheritedValues = null;

        GenericRawResults<String[]> results = null;
        try {
            QueryBuilder<NormalScore, Integer> queryBuilder = queryBuilder();
            // The column order here fixes the indexes read below: 0 is state_id, 1 is entity_id
            // and 2 is value.
            queryBuilder.selectColumns("state_id",
                    "entity_id", "value");

            Where<NormalScore, Integer> where = queryBuilder.where();
            where.eq("feature_id", featureId).and()
                    .in("entity_id", entityIds);

            // The raw results are iterated row by row as String arrays rather than being loaded
            // into a list first.
            results = queryRaw(queryBuilder.prepareStatementString());

            // Maps each state id to the entity ids whose value matches the mask
            inheritedValues = new ScoreHolder<>(0);
            for (String[] columns : results) {
                int value = Integer.parseInt(columns[2]);
                // A row is kept only when its value shares a set bit with the mask: with mask 6,
                // value 4 gives 4 & 6 = 4 and is kept, while value 1 gives 0 and is skipped; a
                // mask of 0 skips every row.
                if ((value & valueMask) == 0) {
                    continue;
                }

                int stateId = Integer.parseInt(columns[0]);
                int entityId = Integer.parseInt(columns[1]);

                // scores is read as a raw Map from state id to a list of entity ids, and a state's
                // list is created on its first matching row.
                List<Integer> states = (List<Integer>) ((Map) inheritedValues.scores).get(stateId);
                if (states == null) {
                    states = new ArrayList<Integer>(1);
                    ((Map) inheritedValues.scores).put(stateId, states);
                }

                // Entity ids are appended in row order, and a state with no matching row gets no
                // entry at all.
                states.add(entityId);
            }
        } finally {
            // The results are closed even when parsing or reading fails, and a close failure is
            // ignored so the original exception still propagates.
            if (results != null) {
                try {
                    results.close();
                } catch (IOException e) {
                    // Ignored.
                }
            }
        }

        return inheritedValues;
    }

    @Override
    public List<NormalScore> getByFeatureIdEntityId(int featureId, int entityId) {
        try {
            QueryBuilder<NormalScore, Integer> queryBuilder = queryBuilder();

            Where<NormalScore, Integer> where = queryBuilder.where();
            where.eq("feature_id", featureId).and()
                    .eq("entity_id", entityId);
            // Returns every score for the feature and entity pair, or an empty list when there is
            // none.
            return query(queryBuilder.prepare());
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    @Override
    public NormalScore getByStateId(int stateId, int entityId) {
        try {
            QueryBuilder<NormalScore, Integer> queryBuilder = queryBuilder();

            Where<NormalScore, Integer> where = queryBuilder.where();
            where.eq("state_id", stateId).and()
                    .eq("entity_id", entityId);
            // queryForFirst returns only the first matching row, or null when no row matches.
            return queryForFirst(queryBuilder.prepare());
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    @Override
    public List<NormalScore> getByStateId(int stateId) {
        try {
            // Matches state_id against stateId across all entities, returning every score for that
            // state.
            return queryForEq("state_id", stateId);
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    @Override
    public List<NormalScore> getByStateId(int stateId, Set<Integer> entityIds) {
        try {
            QueryBuilder<NormalScore, Integer> queryBuilder = queryBuilder();

            Where<NormalScore, Integer> where = queryBuilder.where();
            where.eq("state_id", stateId).and()
                    .in("entity_id", entityIds);
            return query(queryBuilder.prepare());
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }
}
