/*
 * Maps a row of the feature table on top of BaseItem. It adds type and match-type bytes, a group
 * id, a list name, units, comments, an include-in-best flag, and thumbnail and fact-sheet paths
 * with their flags. The no-argument constructor passes the byte 1 to BaseItem, where Entity passes
 * 3. The column constants let FeatureDaoImpl and other queries name the columns the fields map to.
 */
package com.belbeza.lucid.mobile.core.model;

import android.support.v4.media.a_2;

import androidx.activity.result.d;

import strings.TextUtils2;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.FeatureDaoImpl;

import app.text.StringUtils;

@DatabaseTable(daoClass = FeatureDaoImpl.class, tableName = "feature")
public class Feature extends BaseItem {

    /**
     * Column names for this table; each one is used both in its field's annotation and by query
     * code, so they must stay in step.
     */
    public static final String COMMENTS_FIELD = "comments";
    public static final String FACT_SHEET_PATH_FIELD = "fact_sheet_path";
    public static final String FEATURE_TYPE_FIELD = "feature_type";
    public static final String GROUP_ID_FIELD = "group_id";
    public static final String HAS_FACT_SHEET_FIELD = "has_fact_sheet";
    public static final String HAS_IMAGES_FIELD = "has_images";
    public static final String HAS_THUMBNAIL_FIELD = "has_thumbnail";
    public static final String INCLUDE_IN_BEST_FIELD = "include_in_best";
    public static final String LIST_NAME_FIELD = "list_name";
    public static final String MATCH_TYPE_FIELD = "match_type";
    public static final String THUMBNAIL_PATH_FIELD = "thumbnail_path";
    public static final String UNITS_FIELD = "units";

    /**
     * Both type bytes default to 0 until they are set or loaded.
     */
    @DatabaseField(columnName = FEATURE_TYPE_FIELD)
    private byte featureType = (byte) 0;

    @DatabaseField(columnName = MATCH_TYPE_FIELD)
    private byte matchType = (byte) 0;

    /**
     * Holds -1 when the feature belongs to no group; it is a plain int, not a foreign reference,
     * so no group object is loaded.
     */
    @DatabaseField(columnName = GROUP_ID_FIELD)
    private int groupId = -1;

    @DatabaseField(columnName = LIST_NAME_FIELD)
    private String listName;

    @DatabaseField(columnName = UNITS_FIELD)
    private String units;

    @DatabaseField(columnName = COMMENTS_FIELD)
    private String comments;

    /**
     * Plain boolean column, false for a new object.
     */
    @DatabaseField(columnName = INCLUDE_IN_BEST_FIELD)
    private boolean includeInBest;

    @DatabaseField(columnName = THUMBNAIL_PATH_FIELD)
    private String thumbnailPath;

    @DatabaseField(columnName = FACT_SHEET_PATH_FIELD)
    private String factSheetPath;

    /**
     * As in Entity, the has* flags are independent columns; the path setters do not update them.
     */
    @DatabaseField(columnName = HAS_FACT_SHEET_FIELD)
    private boolean hasFactSheet;

    @DatabaseField(columnName = HAS_IMAGES_FIELD)
    private boolean hasImages;

    @DatabaseField(columnName = HAS_THUMBNAIL_FIELD)
    private boolean hasThumbnail;

    /**
     * ORMLite needs this no-argument constructor when it reads rows; it is the only constructor,
     * so the name must be set afterwards.
     */
    public Feature() {
        super((byte) 1);
    }

    public String getComments() {
        return comments;
    }

    public String getFactSheetPath() {
        return factSheetPath;
    }

    public byte getFeatureType() {
        return featureType;
    }

    public int getGroupId() {
        return groupId;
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

    public boolean getIncludeInBest() {
        return includeInBest;
    }

    public String getListName() {
        return listName;
    }

    public byte getMatchType() {
        return matchType;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getUnits() {
        return units;
    }

    /**
     * Yes/no form of comments, decided by StringUtils.hasText; getComments returns the raw value.
     */
    public boolean hasComments() {
        return StringUtils.hasText(comments);
    }

    /**
     * Same test applied to listName.
     */
    public boolean hasListName() {
        return StringUtils.hasText(listName);
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setFactSheetPath(String factSheetPath) {
        this.factSheetPath = factSheetPath;
    }

    public void setFeatureType(byte featureType) {
        this.featureType = featureType;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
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

    public void setIncludeInBest(boolean includeInBest) {
        this.includeInBest = includeInBest;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setMatchType(byte matchType) {
        this.matchType = matchType;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    /**
     * Builds a log string with featureType as a number and groupId last before the bracket;
     * matchType and the two paths are not printed.
     */
    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder("Feature[");
        buffer.append(a_2.m("id=").append(getId()).toString());
        buffer.append(",name=" + getName());
        buffer.append(",featureType=" + (int) featureType);
        StringBuilder part = TextUtils2.appendBoolean(new StringBuilder().append(",includeInBest="), includeInBest,
                buffer, ",listName=");
        part = d.f(part, listName, buffer, ",comments=");
        part = d.f(part, comments, buffer, ",units=");
        part = d.f(part, units, buffer, ",hasFactSheet=");
        part = TextUtils2.appendBoolean(part, hasFactSheet, buffer, ",hasImages=");
        part = TextUtils2.appendBoolean(part, hasImages, buffer, ",hasThumbnail=");
        part = TextUtils2.appendBoolean(part, hasThumbnail, buffer, ",groupId=");
        buffer.append(part.append(groupId).toString());
        buffer.append("]");

        return buffer.toString();
    }
}
