/*
 * Maps an entity_link row that attaches a captioned path with a type string to an entity, by that
 * entity's id. It has column constants, plain getters and setters, and a toString built from the
 * getters.
 */
package com.belbeza.lucid.mobile.core.model;

import android.support.v4.media.a_2;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.EntityLinkDaoImpl;

@DatabaseTable(daoClass = EntityLinkDaoImpl.class, tableName = "entity_link")
public class EntityLink extends BaseModel {

    /**
     * Column names for this table; the names must match the annotations below for queries to hit
     * the right columns.
     */
    public static final String CAPTION_FIELD = "caption";
    public static final String ENTITY_ID_FIELD = "entity_id";
    public static final String PATH_FIELD = "path";
    public static final String TYPE_FIELD = "type";

    @DatabaseField(columnName = CAPTION_FIELD)
    private String caption;

    /**
     * A plain Integer id rather than a foreign Entity as in EntityImage, so reading a link never
     * builds an Entity object; it is null until set.
     */
    @DatabaseField(columnName = ENTITY_ID_FIELD)
    private Integer entityId;

    @DatabaseField(columnName = PATH_FIELD)
    private String path;

    /**
     * Free-form string column; nothing here limits which values are stored.
     */
    @DatabaseField(columnName = TYPE_FIELD)
    private String type;

    public String getCaption() {
        return caption;
    }

    public Integer getEntityId() {
        return entityId;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setEntityId(Integer entityId) {
        this.entityId = entityId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * toString reads through the getters rather than the fields, so a subclass that overrides a
     * getter changes what gets printed; null values print as "null".
     */
    @Override
    public String toString() {
        String idPart = a_2.m("id=").append(getId()).toString();
        String captionPart = ",caption=" + getCaption();
        String pathPart = ",path=" + getPath();
        String typePart = ",type=" + getType();
        String entityIdPart = ",entityId=" + getEntityId();

        return "EntityLink[" + idPart + captionPart + pathPart + typePart + entityIdPart + "]";
    }
}
