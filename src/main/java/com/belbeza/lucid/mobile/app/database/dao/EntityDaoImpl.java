/*
 * Reads Entity rows through ORMLite, either as full objects or as single columns such as _id, name
 * and parent_id. The id and column methods run raw queries and map each row to an Integer or a
 * String array. They close the results in a finally block and let SQLException reach the caller.
 * The object-returning methods instead wrap SQLException in the unchecked DataAccessException.
 * Filters cover the whole table, a fact_sheet_path suffix, a parent_id, an entity_type, a set of
 * _id values or a name, and each call builds its own QueryBuilder, so calls share no query state.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.Entity;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public class EntityDaoImpl extends BaseDaoImpl<Entity, Integer> implements EntityDao
{
	@Override
	public List<Integer> getEntityIds() throws SQLException
	{
		// Declared before the try so the finally block can close it; a null value means the query
		// never ran.
		GenericRawResults<Integer> idStrings = null;

		try
		{
			QueryBuilder<Entity, Integer> queryBuilder = queryBuilder();
			// Only _id is selected, so IntRowMapper sees one column per row and returns one
			// Integer for each entity in the table.
			queryBuilder.selectColumns("_id");

			idStrings = queryRaw(queryBuilder.prepareStatementString(), new IntRowMapper());

			// The whole list is built here, before the finally block closes the results.
			return idStrings.getResults();
		}
		finally
		{
			// close the results

			if (idStrings != null)
			{
				// Errors from close are dropped so they cannot replace the returned list or an
				// SQLException already in flight.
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

	@Override
	public List<Integer> getEntityIdsByFactSheetPath(String factSheetPath) throws SQLException
	{
		GenericRawResults<Integer> idStrings = null;

		try
		{
			QueryBuilder<Entity, Integer> queryBuilder = queryBuilder();
			queryBuilder.selectColumns("_id");
			// Prefixing % makes this a suffix match: a path of "b/c.html" matches stored values
			// "a/b/c.html" and "b/c.html" but not "b/c.html.bak".
			queryBuilder.where().like("fact_sheet_path", "%".concat(factSheetPath));

			idStrings = queryRaw(queryBuilder.prepareStatementString(), new IntRowMapper());

			return idStrings.getResults();
		}
		finally
		{
			// close the results

			if (idStrings != null)
			{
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

	@Override
	public List<Integer> getEntityIdsByParentId(Integer parentId) throws SQLException
	{
		GenericRawResults<Integer> idStrings = null;

		try
		{
			QueryBuilder<Entity, Integer> queryBuilder = queryBuilder();
			queryBuilder.selectColumns("_id");
			// Only direct children are found, because entities whose parent_id equals this id are
			// matched and their own children are not.
			queryBuilder.where().eq("parent_id", parentId);

			idStrings = queryRaw(queryBuilder.prepareStatementString(), new IntRowMapper());

			return idStrings.getResults();
		}
		finally
		{
			// close the results

			if (idStrings != null)
			{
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

	@Override
	public List<Integer> getEntityIdsByType(byte entityType) throws SQLException
	{
		GenericRawResults<Integer> idStrings = null;

		try
		{
			QueryBuilder<Entity, Integer> queryBuilder = queryBuilder();
			queryBuilder.selectColumns("_id");
			// entity_type is compared with the byte value, so only entities of exactly that type
			// are returned.
			queryBuilder.where().eq("entity_type", entityType);

			idStrings = queryRaw(queryBuilder.prepareStatementString(), new IntRowMapper());

			return idStrings.getResults();
		}
		finally
		{
			// close the results

			if (idStrings != null)
			{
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

	@Override
	public String getEntityName(int entityId) throws SQLException
	{
		GenericRawResults<String[]> idStrings = null;

		try
		{
			QueryBuilder<Entity, Integer> queryBuilder = queryBuilder();
			// Only name is selected, so index 0 of the first row's String array is that name.
			queryBuilder.selectColumns("name");
			queryBuilder.where().eq("_id", entityId);

			idStrings = queryRaw(queryBuilder.prepareStatementString());

			return idStrings.getFirstResult()[0];
		}
		finally
		{
			// close the results

			if (idStrings != null)
			{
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

	@Override
	public int getParentId(int entityId) throws SQLException
	{
		GenericRawResults<String[]> idStrings = null;

		try
		{
			QueryBuilder<Entity, Integer> queryBuilder = queryBuilder();
			// Without a row mapper, raw results come back as String arrays with one entry per
			// selected column, so parent_id sits at index 0.
			queryBuilder.selectColumns("parent_id");
			queryBuilder.where().eq("_id", entityId);

			idStrings = queryRaw(queryBuilder.prepareStatementString());

			// Raw results come back as strings, so the parent_id text is parsed with
			// Integer.valueOf and then unboxed to int; a NULL parent_id means no parent (-1).
			String parentId = idStrings.getFirstResult()[0];
			return parentId != null ? Integer.valueOf(parentId) : -1;
		}
		finally
		{
			// close the results

			if (idStrings != null)
			{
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

	public EntityDaoImpl(final ConnectionSource connectionSource, final DatabaseTableConfig<Entity> tableConfig) throws SQLException
	{
		super(connectionSource, tableConfig);
	}

	public EntityDaoImpl(final ConnectionSource connectionSource, final Class<Entity> dataClass) throws SQLException
	{
		super(connectionSource, dataClass);
	}

	@Override
	public List<Entity> getByName(final String name)
	{
		try
		{
			final QueryBuilder<Entity, Integer> queryBuilder = queryBuilder();
			// Every entity with exactly this name is returned, so duplicate names give several
			// entries and an unknown name gives an empty list.
			queryBuilder.where().eq("name", name);

			return query(queryBuilder.prepare());
		}
		catch (final SQLException e)
		{
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	@Override
	public List<Entity> getEntities()
	{
		try
		{
			// Loads every row of the table into memory at once.
			return queryForAll();
		}
		catch (final SQLException e)
		{
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	@Override
	public List<Entity> getEntities(Set<Integer> candidateIds)
	{
		try
		{
			QueryBuilder<Entity, Integer> queryBuilder = queryBuilder();
			queryBuilder.where().in("_id", candidateIds);

			return query(queryBuilder.prepare());
		}
		catch (SQLException e)
		{
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	@Override
	public List<Entity> getEntities(Set<Integer> candidateIds, byte entityType)
	{
		try
		{
			QueryBuilder<Entity, Integer> queryBuilder = queryBuilder();
			// The id set and the type are ANDed, so with ids {1, 2} where only entity 2 has the
			// given type, a single entity is returned.
			queryBuilder.where().in("_id", candidateIds).and().eq("entity_type", entityType);

			return query(queryBuilder.prepare());
		}
		catch (SQLException e)
		{
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	@Override
	public List<Entity> getEntitiesByParentId(Integer parentId)
	{
		try
		{
			QueryBuilder<Entity, Integer> queryBuilder = queryBuilder();
			// This applies the same parent_id filter as getEntityIdsByParentId but loads whole
			// Entity objects instead of ids.
			queryBuilder.where().eq("parent_id", parentId);

			return query(queryBuilder.prepare());
		}
		catch (SQLException e)
		{
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	@Override
	public Entity getEntity(int id)
	{
		try
		{
			// queryForId returns null when no entity has this id, so callers must check for it.
			return queryForId(id);
		}
		catch (SQLException e)
		{
			throw new DataAccessException(e.getMessage(), e);
		}
	}
}
