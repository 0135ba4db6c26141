/*
 * Maps an image row in entity_image that belongs to one Entity through a foreign column; caption,
 * filename, position and size come from BaseImage.
 */
package com.belbeza.lucid.mobile.core.model;

import android.support.v4.media.a_2;

import androidx.activity.result.d;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.EntityImageDaoImpl;

@DatabaseTable(daoClass = EntityImageDaoImpl.class, tableName = "entity_image")
public class EntityImage extends BaseImage {

    public static final String ENTITY_ID_FIELD = "entity_id";

    /**
     * ORMLite stores only the Entity's id in the entity_id column; by default a loaded EntityImage
     * holds an Entity with only its id filled in.
     */
    @DatabaseField(columnName = ENTITY_ID_FIELD, foreign = true)
    private Entity entity;

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder("EntityImage[");
        buffer.append(a_2.m("id=").append(getId()).toString());
        StringBuilder part = d.f(new StringBuilder().append(",caption="), caption, buffer, ",filename=");
        part = d.f(part, filename, buffer, ",position=");
        buffer.append(part.append(position).toString());
        buffer.append(",size=" + size);
        // Prints -1 as the entity id when no Entity is attached, so toString also works on an
        // image that has no owner.
        buffer.append(new StringBuilder().append(",entity_id=")
                .append(entity != null ? entity.getId() : -1).toString());
        buffer.append("]");

        return buffer.toString();
    }
}
