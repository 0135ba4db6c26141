/*
 * Reads Subset rows through ORMLite's base DAO: whole entities by id, all of them, or filtered by
 * the subset_type column, plus lighter raw queries that return only ids or a single name. The
 * entity reads turn SQLException into DataAccessException. The raw-column reads let SQLException
 * reach the caller, and in a finally block they close the raw results they opened, ignoring any
 * IOException from closing.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.Subset;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

/**
 * Implementation of the {@link SubsetDao} using ORMLite.
 */
public class SubsetDaoImpl extends BaseDaoImpl<Subset, Integer> implements SubsetDao {


  /**
   * Uses a supplied table configuration instead of one read from the annotations on the Subset
   * class.
   */
  public SubsetDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<Subset> config) throws SQLException {
    super(connectionSource, config);
  }

  public SubsetDaoImpl(ConnectionSource connectionSource, Class<Subset> dataClass) throws SQLException {
    super(connectionSource, dataClass);
  }

  @Override
  public Subset getSubset(int id) {
    try {
      return queryForId(id);
    } catch (SQLException e) {
      throw new DataAccessException(e.getMessage(), e);
    }
  }

  @Override
  public List<Subset> getSubsets() {
    try {
      return queryForAll();
    } catch (SQLException e) {
      throw new DataAccessException(e.getMessage(), e);
    }
  }

  @Override
  public List<Subset> getSubsets(byte type) {
    try {
      QueryBuilder<Subset, Integer> query = queryBuilder();
      // Matches rows whose subset_type equals the given byte; when none match, the query returns
      // an empty list.
      query.where().eq("subset_type", type);
      PreparedQuery<Subset> prepared = query.prepare();
      return query(prepared);
    } catch (SQLException e) {
      throw new DataAccessException(e.getMessage(), e);
    }
  }

  @Override
  public List<Integer> getSubsetIds() throws SQLException {
    GenericRawResults<Integer> rawResults = null;
    try {
      QueryBuilder<Subset, Integer> query = queryBuilder();
      query.selectColumns("_id");
      // Only the _id column is selected, so IntRowMapper turns each row into one Integer.
      // getResults reads every row into a list before the finally block closes the results.
      rawResults = queryRaw(query.prepareStatementString(), new IntRowMapper());
      return rawResults.getResults();
    } finally {
      if (rawResults != null) {
        try {
          rawResults.close();
        } catch (IOException ignored) { }
      }
    }
  }

  @Override
  public List<Integer> getSubsetIdsByType(byte subsetType) throws SQLException {
    GenericRawResults<Integer> rawResults = null;
    try {
      QueryBuilder<Subset, Integer> query = queryBuilder();
      query.selectColumns("_id");
      query.where().eq("subset_type", subsetType);
      // This is the same id-only raw query as getSubsetIds, narrowed to rows of the given
      // subset_type.
      rawResults = queryRaw(query.prepareStatementString(), new IntRowMapper());
      return rawResults.getResults();
    } finally {
      if (rawResults != null) {
        try {
          rawResults.close();
        } catch (IOException ignored) { }
      }
    }
  }

  @Override
  public String getSubsetName(int id) throws SQLException {
    GenericRawResults<String[]> rawResults = null;
    try {
      QueryBuilder<Subset, Integer> query = queryBuilder();
      query.selectColumns("name");
      query.where().eq("_id", id);
      rawResults = queryRaw(query.prepareStatementString());
      // Takes the single selected column, name, from the first row of the result.
      return rawResults.getFirstResult()[0];
    } finally {
      if (rawResults != null) {
        try {
          rawResults.close();
        } catch (IOException ignored) { }
      }
    }
  }
}
