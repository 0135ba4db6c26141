/*
 * Maps one row of the search_index table through ORMLite, pairing a word with an optional stem and
 * a matches string, all stored as plain text. hasStem lets callers check whether the stem column
 * holds usable text before they rely on it.
 */
package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.SearchIndexDaoImpl;

@DatabaseTable(daoClass = SearchIndexDaoImpl.class, tableName = "search_index")
public class SearchIndex extends BaseModel {

    public static final String MATCHES_FIELD = "matches";
    public static final String STEM_FIELD = "stem";
    public static final String WORD_FIELD = "word";

    @DatabaseField(columnName = MATCHES_FIELD)
    private String matches;
    @DatabaseField(columnName = STEM_FIELD)
    private String stem;
    @DatabaseField(columnName = WORD_FIELD)
    private String word;

    public SearchIndex() {
    }

    public String getMatches() {
        return this.matches;
    }

    public String getStem() {
        return this.stem;
    }

    public String getWord() {
        return this.word;
    }

    /**
     * True only when stem is non-null and contains a non-whitespace character: null, "" and "  "
     * all give false, while " run " gives true.
     */
    public boolean hasStem() {
        String s = this.stem;
        return (s != null) && s.trim().length() > 0;
    }

    public void setMatches(String matches) {
        this.matches = matches;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SearchIndex[");
        sb.append(new StringBuilder().append("id=").append(getId()).toString());
        sb.append(new StringBuilder().append(",word=").append(getWord()).toString());
        sb.append(new StringBuilder().append(",stem=").append(getStem()).toString());
        sb.append(new StringBuilder().append(",matches=").append(getMatches()).toString());
        sb.append("]");
        return sb.toString();
    }
}
