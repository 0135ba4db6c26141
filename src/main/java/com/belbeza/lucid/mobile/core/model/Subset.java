/*
 * Maps one row of the subset table through ORMLite as a named item carrying a uid string and a
 * subset type byte. Both constructors pass the fixed code 4 to BaseItem. The subset's members are
 * not stored here; SubsetItem rows tie each one to a Subset.
 */
package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.SubsetDaoImpl;

@DatabaseTable(daoClass = SubsetDaoImpl.class, tableName = "subset")
public class Subset extends BaseItem {

    public static final String UID_FIELD = "uid";
    public static final String SUBSET_TYPE_FIELD = "subset_type";

    @DatabaseField(columnName = UID_FIELD)
    private String uid;
    /**
     * Starts at 0 for a Subset built in code.
     */
    @DatabaseField(columnName = SUBSET_TYPE_FIELD)
    private byte subsetType = 0;

    public Subset() {
        super((byte) 4);
    }

    public Subset(String name) {
        super((byte) 4);
        setName(name);
    }

    public byte getSubsetType() {
        return this.subsetType;
    }

    public String getUid() {
        return this.uid;
    }

    public void setSubsetType(byte subsetType) {
        this.subsetType = subsetType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Subset[");
        sb.append(new StringBuilder().append("id=").append(getId()).toString());
        sb.append(new StringBuilder().append(",uid=").append(getUid()).toString());
        sb.append(new StringBuilder().append(",name=").append(getName()).toString());
        sb.append(new StringBuilder().append(",subsetType=").append((int) getSubsetType()).toString());
        sb.append("]");
        return sb.toString();
    }
}
