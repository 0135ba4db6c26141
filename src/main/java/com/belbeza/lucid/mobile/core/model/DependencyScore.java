/*
 * Maps a dependency_score row that ties a feature id and a state id to a one-byte score, with the
 * score's values named in DependencyScoreValue. Both ids are stored as plain Integers, not foreign
 * objects, so loading a row never loads a Feature or a state.
 */
package com.belbeza.lucid.mobile.core.model;

import android.support.v4.media.a_2;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.DependencyScoreDaoImpl;

@DatabaseTable(daoClass = DependencyScoreDaoImpl.class, tableName = "dependency_score")
public class DependencyScore extends BaseModel {

    public static final String FEATURE_ID_FIELD = "feature_id";
    public static final String STATE_ID_FIELD = "state_id";
    public static final String VALUE_FIELD = "value";

    /**
     * Nullable Integer; when unset it is null and prints as "null" in toString.
     */
    @DatabaseField(columnName = FEATURE_ID_FIELD)
    public Integer featureId;

    @DatabaseField(columnName = STATE_ID_FIELD)
    public Integer stateId;

    /**
     * A new object starts at ABSENT (0) until a value is set or loaded.
     */
    @DatabaseField(columnName = VALUE_FIELD)
    public byte value = (byte) 0;

    public Integer getFeatureId() {
        return featureId;
    }

    public Integer getStateId() {
        return stateId;
    }

    public byte getValue() {
        return value;
    }

    public void setFeatureId(Integer featureId) {
        this.featureId = featureId;
    }

    public void setStateId(Integer stateId) {
        this.stateId = stateId;
    }

    public void setValue(byte value) {
        this.value = value;
    }

    @Override
    public String toString() {
        String idPart = a_2.m("id=").append(getId()).toString();
        String stateIdPart = ",stateId=" + stateId;
        String featureIdPart = ",featureId=" + featureId;
        String valuePart = ",value=" + (int) value;

        return "DependencyScore[" + idPart + stateIdPart + featureIdPart + valuePart + "]";
    }

    /**
     * Named values for the value column; setValue does not check that a byte is one of them.
     */
    public interface DependencyScoreValue {
        byte ABSENT = 0;
        byte NEGATIVE = 1;
        byte POSITIVE = 2;
    }
}
