/*
 * Finds the item ids that belong to a subset by reading the item_id column of SubsetItem rows
 * whose subset_id matches, through ORMLite's base DAO.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.SubsetItem;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

/**
 * Implementation of the {@link SubsetItemDao} using ORMLite.
 */
public class SubsetItemDaoImpl extends BaseDaoImpl<SubsetItem, Integer> implements SubsetItemDao {

  public SubsetItemDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<SubsetItem> tableConfig) throws SQLException {
    super(connectionSource, tableConfig);
  }

  /**
   * The table layout comes from the SubsetItem class itself rather than a supplied configuration.
   */
  public SubsetItemDaoImpl(ConnectionSource connectionSource, Class<SubsetItem> dataClass) throws SQLException {
    super(connectionSource, dataClass);
  }

  @Override
  public List<Integer> getItemIds(int subsetId) throws SQLException {
    GenericRawResults<Integer> rawResults = null;
    try {
      QueryBuilder<SubsetItem, Integer> query = queryBuilder();
      query.selectColumns("item_id");
      query.where().eq("subset_id", subsetId);
      // IntRowMapper turns each selected item_id into an Integer. getResults fills the list before
      // the finally block closes the raw results, and any SQLException passes to the caller
      // unwrapped.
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
}
