/*
 * Maps a row of the entity table on top of BaseItem, adding a type byte, other and formatted
 * names, comments, thumbnail and fact-sheet paths with their flags, and a parent id. Both
 * constructors pass the same byte to BaseItem, and the name constructor also sets the inherited
 * name. The column constants let DAO code such as EntityDaoImpl query the same columns the fields
 * map to.
 */
package com.belbeza.lucid.mobile.core.model;

import android.support.v4.media.a_2;

import androidx.activity.result.d;

import strings.TextUtils2;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.EntityDaoImpl;

import app.text.StringUtils;

@DatabaseTable(daoClass = EntityDaoImpl.class, tableName = "entity")
public class Entity extends BaseItem {

    /**
     * Column names for this table; queries that filter or sort on entity columns rely on these
     * strings matching the annotations below.
     */
    public static final String COMMENTS_FIELD = "comments";
    public static final String ENTITY_TYPE_FIELD = "entity_type";
    public static final String FACT_SHEET_PATH_FIELD = "fact_sheet_path";
    public static final String FORMATTED_NAME_FIELD = "formatted_name";
    public static final String HAS_FACT_SHEET_FIELD = "has_fact_sheet";
    public static final String HAS_IMAGES_FIELD = "has_images";
    public static final String HAS_THUMBNAIL_FIELD = "has_thumbnail";
    public static final String OTHER_NAME_FIELD = "other_name";
    public static final String PARENT_ID_FIELD = "parent_id";
    public static final String THUMBNAIL_PATH_FIELD = "thumbnail_path";

    /**
     * Defaults to 0 until it is set or loaded.
     */
    @DatabaseField(columnName = ENTITY_TYPE_FIELD)
    private byte entityType = (byte) 0;

    @DatabaseField(columnName = OTHER_NAME_FIELD)
    private String otherName;

    @DatabaseField(columnName = FORMATTED_NAME_FIELD)
    private String formattedName;

    @DatabaseField(columnName = COMMENTS_FIELD)
    private String comments;

    @DatabaseField(columnName = THUMBNAIL_PATH_FIELD)
    private String thumbnailPath;

    @DatabaseField(columnName = FACT_SHEET_PATH_FIELD)
    private String factSheetPath;

    /**
     * The three has* flags are separate columns; setting a path does not change a flag, and
     * setting a flag does not supply a path, so the two must be kept consistent by the caller.
     */
    @DatabaseField(columnName = HAS_FACT_SHEET_FIELD)
    private boolean hasFactSheet;

    @DatabaseField(columnName = HAS_IMAGES_FIELD)
    private boolean hasImages;

    @DatabaseField(columnName = HAS_THUMBNAIL_FIELD)
    private boolean hasThumbnail;

    /**
     * Holds -1 when no parent is set; it is a plain int id, not a foreign Entity, so no parent
     * object is loaded with the row.
     */
    @DatabaseField(columnName = PARENT_ID_FIELD)
    private int parentId = -1;

    /**
     * ORMLite needs a no-argument constructor to create instances while reading rows.
     */
    public Entity() {
        super((byte) 3);
    }

    /**
     * Calls setName after the super constructor, so the name is set on an object that BaseItem has
     * already set up.
     */
    public Entity(String name) {
        super((byte) 3);
        setName(name);
    }

    public String getComments() {
        return comments;
    }

    public byte getEntityType() {
        return entityType;
    }

    public String getFactSheetPath() {
        return factSheetPath;
    }

    public String getFormattedName() {
        return formattedName;
    }

    public boolean getHasFactSheet() {
        return hasFactSheet;
    }

    public boolean getHasImages() {
        return hasImages;
    }

    public boolean getHasThumbnail() {
        return hasThumbnail;
    }

    public String getOtherName() {
        return otherName;
    }

    public int getParentId() {
        return parentId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    /**
     * Gives a yes/no answer by passing comments to StringUtils.hasText, unlike getComments, which
     * returns the raw value, null included.
     */
    public boolean hasComments() {
        return StringUtils.hasText(comments);
    }

    /**
     * Same test as hasComments, applied to otherName.
     */
    public boolean hasOtherName() {
        return StringUtils.hasText(otherName);
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setEntityType(byte entityType) {
        this.entityType = entityType;
    }

    public void setFactSheetPath(String factSheetPath) {
        this.factSheetPath = factSheetPath;
    }

    public void setFormattedName(String formattedName) {
        this.formattedName = formattedName;
    }

    public void setHasFactSheet(boolean hasFactSheet) {
        this.hasFactSheet = hasFactSheet;
    }

    public void setHasImages(boolean hasImages) {
        this.hasImages = hasImages;
    }

    public void setHasThumbnail(boolean hasThumbnail) {
        this.hasThumbnail = hasThumbnail;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    /**
     * Builds a log string in which entityType prints as a number and parentId comes last before
     * the closing bracket; formattedName and the two paths are not included.
     */
    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder("Entity[");
        buffer.append(a_2.m("id=").append(getId()).toString());
        buffer.append(",name=" + getName());
        buffer.append(",entityType=" + (int) entityType);
        StringBuilder part = d.f(new StringBuilder().append(",otherName="), otherName, buffer, ",comments=");
        part = d.f(part, comments, buffer, ",hasFactSheet=");
        part = TextUtils2.appendBoolean(part, hasFactSheet, buffer, ",hasImages=");
        part = TextUtils2.appendBoolean(part, hasImages, buffer, ",hasThumbnail=");
        part = TextUtils2.appendBoolean(part, hasThumbnail, buffer, ",parentId=");
        buffer.append(part.append(parentId).toString());
        buffer.append("]");

        return buffer.toString();
    }
}
