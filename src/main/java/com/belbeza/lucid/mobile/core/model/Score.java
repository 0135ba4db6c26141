/*
 * Abstract base for the score tables, holding the entity_id and value columns that ORMLite maps
 * for subclasses that declare a table, such as normal_score and numeric_score.
 */
package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;

public abstract class Score extends BaseModel {

    public static final String ENTITY_ID_FIELD = "entity_id";
    public static final String VALUE_FIELD = "value";

    /**
     * A byte column that starts at 0 when a score is created in code.
     */
    @DatabaseField(columnName = VALUE_FIELD)
    private byte value = 0;

    @DatabaseField(columnName = ENTITY_ID_FIELD)
    private Integer entityId;

    public Score() {
    }

    public Integer getEntityId() {
        return this.entityId;
    }

    public byte getValue() {
        return this.value;
    }

    public void setEntityId(Integer val) {
        this.entityId = val;
    }

    public void setValue(byte val) {
        this.value = val;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Score[");
        sb.append(new StringBuilder().append("id=").append(getId()).toString());
        sb.append(new StringBuilder().append(",value=").append((int) this.value).toString());
        sb.append(new StringBuilder().append(",entityId=").append(this.entityId).toString());
        sb.append("]");
        return sb.toString();
    }
}
