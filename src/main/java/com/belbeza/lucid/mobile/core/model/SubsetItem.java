/*
 * Maps one row of the subset_items link table through ORMLite, joining an item id to a subset id.
 * One subset can therefore list many items, and one item can appear in several subsets. It holds
 * plain Integer ids rather than foreign objects, so callers look up the Subset or the item
 * themselves.
 */
package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.SubsetItemDaoImpl;

@DatabaseTable(daoClass = SubsetItemDaoImpl.class, tableName = "subset_items")
public class SubsetItem extends BaseModel {

    public static final String ITEM_ID_FIELD = "item_id";
    public static final String SUBSET_ID_FIELD = "subset_id";

    /**
     * Both ids are boxed, so an unset id stays null and is written as null.
     */
    @DatabaseField(columnName = ITEM_ID_FIELD)
    private Integer itemId;
    @DatabaseField(columnName = SUBSET_ID_FIELD)
    private Integer subsetId;

    public SubsetItem() {
    }

    public Integer getItemId() {
        return this.itemId;
    }

    public Integer getSubsetId() {
        return this.subsetId;
    }

    public void setItemId(Integer item_id) {
        this.itemId = item_id;
    }

    public void setSubsetId(Integer subset_id) {
        this.subsetId = subset_id;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SubsetItem[");
        sb.append(new StringBuilder().append("id=").append(getId()).toString());
        sb.append(new StringBuilder().append(",subsetId=").append(getSubsetId()).toString());
        sb.append(new StringBuilder().append(",itemId=").append(getItemId()).toString());
        sb.append("]");
        return sb.toString();
    }
}
