package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * Base of every persisted row: the generated "_id" key.
 */
public abstract class BaseModel {

    public static final String ID_FIELD = "_id";

    /**
     * The database assigns it on insert; before that it holds 0 unless set.
     */
    @DatabaseField(columnName = ID_FIELD, generatedId = true)
    protected int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
