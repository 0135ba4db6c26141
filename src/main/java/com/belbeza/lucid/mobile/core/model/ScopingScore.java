/*
 * Persists one row of the scoping_score table through ORMLite, recording a byte value for an
 * entity and feature pair; the value defaults to ABSENT. It declares its own entity_id and value
 * columns instead of extending Score. Its fields are public and can also be read and written
 * through the getters and setters.
 */
package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.ScopingScoreDaoImpl;

@DatabaseTable(daoClass = ScopingScoreDaoImpl.class, tableName = "scoping_score")
public class ScopingScore extends BaseModel {

    /**
     * Codes for the value column; a new instance starts at ABSENT (0) until setValue or a load
     * changes it.
     */
    public static final byte ABSENT = 0;
    public static final byte NOT_SCOPED = 1;

    public static final String ENTITY_ID_FIELD = "entity_id";
    public static final String FEATURE_ID_FIELD = "feature_id";
    public static final String VALUE_FIELD = "value";

    @DatabaseField(columnName = ENTITY_ID_FIELD)
    public Integer entityId;
    @DatabaseField(columnName = FEATURE_ID_FIELD)
    public Integer featureId;
    @DatabaseField(columnName = VALUE_FIELD)
    public byte value = ABSENT;

    public ScopingScore() {
    }

    public Integer getEntityId() {
        return this.entityId;
    }

    public Integer getFeatureId() {
        return this.featureId;
    }

    public byte getValue() {
        return this.value;
    }

    public void setEntityId(Integer val) {
        this.entityId = val;
    }

    public void setFeatureId(Integer val) {
        this.featureId = val;
    }

    public void setValue(byte val) {
        this.value = val;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ScopingScore[");
        sb.append(new StringBuilder().append("id=").append(getId()).toString());
        sb.append(new StringBuilder().append(",entityId=").append(this.entityId).toString());
        sb.append(new StringBuilder().append(",featureId=").append(this.featureId).toString());
        sb.append(new StringBuilder().append(",value=").append((int) this.value).toString());
        sb.append("]");
        return sb.toString();
    }
}
