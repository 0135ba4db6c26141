/*
 * Persists one row of the numeric_score table through ORMLite, linking an entity to a feature and
 * to four range limits; entity_id and value are inherited from Score. The limits are boxed
 * Doubles, so a limit with no stored value reads back as null and must be checked before unboxing.
 * There are getters but no setters, so these fields are only filled by ORMLite when it loads a
 * row.
 */
package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.NumericScoreDaoImpl;

@DatabaseTable(daoClass = NumericScoreDaoImpl.class, tableName = "numeric_score")
public class NumericScore extends Score {

    /**
     * Column names for the normal range (n_min, n_max) and the outside range (o_min, o_max).
     * Queries can use these constants so they refer to the same names as the field mapping.
     */
    public static final String N_MIN_FIELD = "n_min";
    public static final String N_MAX_FIELD = "n_max";
    public static final String O_MIN_FIELD = "o_min";
    public static final String O_MAX_FIELD = "o_max";
    public static final String FEATURE_ID_FIELD = "feature_id";

    @DatabaseField(columnName = N_MIN_FIELD)
    private Double normalMin;
    @DatabaseField(columnName = N_MAX_FIELD)
    private Double normalMax;
    @DatabaseField(columnName = O_MIN_FIELD)
    private Double outsideMin;
    @DatabaseField(columnName = O_MAX_FIELD)
    private Double outsideMax;
    @DatabaseField(columnName = FEATURE_ID_FIELD)
    private Integer featureId;

    public NumericScore() {
    }

    public Integer getFeatureId() {
        return this.featureId;
    }

    public Double getNormalMax() {
        return this.normalMax;
    }

    public Double getNormalMin() {
        return this.normalMin;
    }

    public Double getOutsideMax() {
        return this.outsideMax;
    }

    public Double getOutsideMin() {
        return this.outsideMin;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("NumericScore[");
        sb.append(new StringBuilder().append("id=").append(getId()).toString());
        sb.append(new StringBuilder().append(",value=").append((int) getValue()).toString());
        sb.append(new StringBuilder().append(",entityId=").append(getEntityId()).toString());
        sb.append(new StringBuilder().append(",featureId=").append(this.featureId).toString());
        sb.append(new StringBuilder().append(",oMin=").append(this.outsideMin).toString());
        sb.append(new StringBuilder().append(",nMin=").append(this.normalMin).toString());
        sb.append(new StringBuilder().append(",nMax=").append(this.normalMax).toString());
        sb.append(new StringBuilder().append(",oMax=").append(this.outsideMax).toString());
        sb.append("]");
        return sb.toString();
    }
}
