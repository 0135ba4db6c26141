/*
 * Persists one score row in the normal_score table through ORMLite, tying an entity to a feature
 * and to one of that feature's states. The value and entity_id columns come from the Score
 * superclass. Loading and saving go through the DAO class named in the table annotation.
 */
package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.NormalScoreDaoImpl;

@DatabaseTable(daoClass = NormalScoreDaoImpl.class, tableName = "normal_score")
public class NormalScore extends Score {

    public static final String FEATURE_ID_FIELD = "feature_id";
    public static final String STATE_ID_FIELD = "state_id";

    /**
     * Both ids are boxed Integers, so a row with no feature or state loads as null rather than 0.
     */
    @DatabaseField(columnName = FEATURE_ID_FIELD)
    private Integer featureId;
    @DatabaseField(columnName = STATE_ID_FIELD)
    private Integer stateId;

    public NormalScore() {
    }

    public Integer getFeatureId() {
        return this.featureId;
    }

    public Integer getStateId() {
        return this.stateId;
    }

    public void setFeatureId(Integer feature_id) {
        this.featureId = feature_id;
    }

    public void setStateId(Integer state_id) {
        this.stateId = state_id;
    }

    @Override
    public String toString() {
        // Builds a one-line debug form such as
        // NormalScore[id=7,value=1,entityId=3,featureId=12,stateId=40], printing the byte value as
        // a number.
        StringBuilder sb = new StringBuilder("NormalScore[");
        sb.append(new StringBuilder().append("id=").append(getId()).toString());
        sb.append(new StringBuilder().append(",value=").append((int) getValue()).toString());
        sb.append(new StringBuilder().append(",entityId=").append(getEntityId()).toString());
        sb.append(new StringBuilder().append(",featureId=").append(this.featureId).toString());
        sb.append(new StringBuilder().append(",stateId=").append(this.stateId).toString());
        sb.append("]");
        return sb.toString();
    }
}
