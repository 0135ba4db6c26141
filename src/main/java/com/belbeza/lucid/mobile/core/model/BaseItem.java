package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A named key item; the kind (1 feature, 2 state, 3 entity, 4 subset) is set by the subclass and not stored.
 */
public abstract class BaseItem extends BaseModel {

    public static final String NAME_FIELD = "name";

    /**
     * Not annotated, so ORMLite neither writes nor reads it; a loaded row gets it from the
     * subclass constructor.
     */
    protected final byte itemType;

    @DatabaseField(columnName = NAME_FIELD)
    protected String name;

    protected BaseItem(byte itemType) {
        this.itemType = itemType;
    }

    public byte getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
