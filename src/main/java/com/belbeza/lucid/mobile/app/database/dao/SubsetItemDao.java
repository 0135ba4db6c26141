package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.SubsetItem;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO for the items of subsets; SubsetItemDaoImpl implements it.
 */
public interface SubsetItemDao extends Dao<SubsetItem, Integer> {
    /**
     * Takes a subset id and returns the ids of that subset's items.
     */
    List<Integer> getItemIds(int subsetId) throws SQLException;
}
