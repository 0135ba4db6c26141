/*
 * Reads the search index table, either as plain word strings or as full SearchIndex entities. The
 * two word queries select only the word column with raw SQL. They copy the first column of each
 * row into a new list and close the raw results in a finally block. These queries pass
 * SQLException on to the caller. The entity query instead wraps it in the unchecked
 * DataAccessException.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.core.model.SearchIndex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchIndexDaoImpl extends BaseDaoImpl<SearchIndex, Integer> implements SearchIndexDao {

    public SearchIndexDaoImpl(ConnectionSource connectionSource,
                        DatabaseTableConfig<SearchIndex> tableConfig) throws java.sql.SQLException {
        super(connectionSource, tableConfig);
    }

    public SearchIndexDaoImpl(ConnectionSource connectionSource,
                        Class<SearchIndex> clazz) throws java.sql.SQLException {
        super(connectionSource, clazz);
    }

    @Override
    public List<String> getWords() throws java.sql.SQLException {
        GenericRawResults<String[]> rawResults = null;
        try {
            final QueryBuilder<SearchIndex, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("word");

            rawResults = queryRaw(queryBuilder.prepareStatementString());

            final List<String[]> results = rawResults.getResults();
            final ArrayList<String> data = new ArrayList<String>();

            for (String[] result : results) {
                // Index 0 is the only column, because the query selects just word.
                data.add(result[0]);
            }

            return data;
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
    public List<String> getWords(final String prefix) throws java.sql.SQLException {
        GenericRawResults<String[]> rawResults = null;
        try {
            final QueryBuilder<SearchIndex, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("word");

            final Where<SearchIndex, Integer> where = queryBuilder.where();
            where.like("word", prefix);

            rawResults = queryRaw(queryBuilder.prepareStatementString());

            final List<String[]> results = rawResults.getResults();
            final ArrayList<String> data = new ArrayList<String>();

            for (final String[] result : results) {
                data.add(result[0]);
            }

            return data;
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
    public List<SearchIndex> getSearchIndices() {
        try {
            return queryForAll();
        } catch (java.sql.SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }
}
