package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.SearchIndex;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO for the search index words; SearchIndexDaoImpl implements it.
 */
public interface SearchIndexDao extends Dao<SearchIndex, Integer> {
    List<String> getWords() throws SQLException;
    /**
     * The prefix narrows the words; getWords() takes no filter.
     */
    List<String> getWords(String prefix) throws SQLException;
    List<SearchIndex> getSearchIndices();
}
