/*
 * Reads DependencyScore rows through ORMLite and filters them by state_id, value or both. It
 * returns the rows themselves, their count, or only their feature_id column. Each method builds a
 * fresh QueryBuilder from BaseDaoImpl, so no query state carries over between calls. getFeatureIds
 * lets SQLException reach the caller. The other query methods wrap it in DataAccessException,
 * which must be unchecked since they declare no throws clause, so callers meet two error styles.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.DependencyScore;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public class DependencyScoreDaoImpl extends BaseDaoImpl<DependencyScore, Integer> implements DependencyScoreDao
{
	@Override
	public List<Integer> getFeatureIds(int stateId, byte value) throws SQLException
	{
		// Declared outside the try so the finally block can close it; it stays null if building or
		// running the query fails, and the null check covers that case.
		GenericRawResults<Integer> idStrings = null;

		try
		{
			QueryBuilder<DependencyScore, Integer> queryBuilder = queryBuilder();
			queryBuilder.selectColumns("feature_id");
			queryBuilder.where().eq("state_id", stateId).and().eq("value", value);

			// The raw query yields one Integer per matching row, which IntRowMapper reads from the
			// single selected feature_id column.
			idStrings = queryRaw(queryBuilder.prepareStatementString(), new IntRowMapper());

			// getResults reads every row into a list before the finally block closes the
			// underlying results, so the returned list stays usable afterwards.
			return idStrings.getResults();
		}
		finally
		{
			// close the results

			if (idStrings != null)
			{
				// An IOException from close is swallowed so it cannot replace the list being
				// returned or an SQLException already propagating.
				try
				{
					idStrings.close();
				}
				catch (IOException e)
				{
					// do nothing on exception during close
				}
			}
		}
	}

	public DependencyScoreDaoImpl(final ConnectionSource connectionSource, final DatabaseTableConfig<DependencyScore> tableConfig) throws SQLException
	{
		super(connectionSource, tableConfig);
	}

	public DependencyScoreDaoImpl(final ConnectionSource connectionSource, final Class<DependencyScore> dataClass) throws SQLException
	{
		super(connectionSource, dataClass);
	}

	/**
	 * A DAO built with only the class has no connection source, so ORMLite needs
	 * setConnectionSource and initialize called on it before any query runs.
	 */
	public DependencyScoreDaoImpl(final Class<DependencyScore> dataClass) throws SQLException
	{
		super(dataClass);
	}

	@Override
	public long countByStateId(int stateId)
	{
		try
		{
			QueryBuilder<DependencyScore, Integer> queryBuilder = queryBuilder();
			// setCountOf(true) turns the select into a COUNT(*), and countOf returns that single
			// number as a long.
			queryBuilder.setCountOf(true).where().eq("state_id", stateId);

			return countOf(queryBuilder.prepare());
		}
		catch (SQLException e)
		{
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	@Override
	public long countByStateId(int stateId, byte value)
	{
		try
		{
			QueryBuilder<DependencyScore, Integer> queryBuilder = queryBuilder();
			queryBuilder.setCountOf(true).where().eq("state_id", stateId).and().eq("value", value);

			return countOf(queryBuilder.prepare());
		}
		catch (SQLException e)
		{
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	@Override
	public long countByValue(byte value)
	{
		try
		{
			QueryBuilder<DependencyScore, Integer> queryBuilder = queryBuilder();
			queryBuilder.setCountOf(true).where().eq("value", value);

			return countOf(queryBuilder.prepare());
		}
		catch (SQLException e)
		{
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	@Override
	public List<DependencyScore> getByStateId(int stateId)
	{
		try
		{
			// queryForEq gives an empty list when no row has this state_id.
			return queryForEq("state_id", stateId);
		}
		catch (SQLException e)
		{
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	@Override
	public List<DependencyScore> getByStateId(int stateId, byte value)
	{
		try
		{
			QueryBuilder<DependencyScore, Integer> queryBuilder = queryBuilder();
			queryBuilder.where().eq("state_id", stateId).and().eq("value", value);

			return query(queryBuilder.prepare());
		}
		catch (SQLException e)
		{
			throw new DataAccessException(e.getMessage(), e);
		}
	}


	@Override
	public List<DependencyScore> getByStateIds(Set<Integer> stateIds)
	{
		try
		{
			QueryBuilder<DependencyScore, Integer> queryBuilder = queryBuilder();
			// A row matches when its state_id equals any member of the set; no ordering is
			// requested.
			queryBuilder.where().in("state_id", stateIds);

			return query(queryBuilder.prepare());
		}
		catch (SQLException e)
		{
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	@Override
	public List<DependencyScore> getByStateIds(Set<Integer> stateIds, byte value)
	{
		try
		{
			QueryBuilder<DependencyScore, Integer> queryBuilder = queryBuilder();
			// This is the same filter as the set-only overload with value ANDed in, and swapping
			// the two conditions would not change which rows match.
			queryBuilder.where().eq("value", value).and().in("state_id", stateIds);

			return query(queryBuilder.prepare());
		}
		catch (SQLException e)
		{
			throw new DataAccessException(e.getMessage(), e);
		}
	}
}
