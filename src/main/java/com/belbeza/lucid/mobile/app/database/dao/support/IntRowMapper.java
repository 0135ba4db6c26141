package com.belbeza.lucid.mobile.app.database.dao.support;

import com.j256.ormlite.dao.RawRowMapper;

/**
 * Maps a raw result row whose first column is an id to an Integer.
 */
public class IntRowMapper implements RawRowMapper<Integer> {

    @Override
    public Integer mapRow(String[] columnNames, String[] resultColumns) {
        // Only the first column is read. A null or non-numeric value throws NumberFormatException.
        return Integer.valueOf(resultColumns[0]);
    }
}
