/*
 * Declares the subset lookups by id, by type byte or over all subsets. They return Subset objects,
 * their ids or a name.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.Subset;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO for subsets; SubsetDaoImpl implements it.
 */
public interface SubsetDao extends Dao<Subset, Integer> {
    Subset getSubset(int id);
    List<Subset> getSubsets();
    List<Subset> getSubsets(byte type);
    List<Integer> getSubsetIds() throws SQLException;
    List<Integer> getSubsetIdsByType(byte subsetType) throws SQLException;
    /**
     * CaptionFormatter.getSubsetName reads this and turns a SQLException into null.
     */
    String getSubsetName(int id) throws SQLException;
}
