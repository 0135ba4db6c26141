/*
 * Maps one row of the state table through ORMLite: a named item that belongs to a feature and
 * carries flags and paths for its fact sheet, images and thumbnail. Both constructors pass the
 * same fixed code 2 to BaseItem, and the name-taking one then sets the name through BaseItem. Each
 * has-flag is stored separately from its path, so callers read the flag and the path on their own;
 * nothing here keeps them in step. StateImage rows point back to a State through their state_id
 * column.
 */
package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.StateDaoImpl;

@DatabaseTable(daoClass = StateDaoImpl.class, tableName = "state")
public class State extends BaseItem {

    public static final String FACT_SHEET_PATH_FIELD = "fact_sheet_path";
    public static final String FEATURE_ID_FIELD = "feature_id";
    public static final String HAS_FACT_SHEET_FIELD = "has_fact_sheet";
    public static final String HAS_IMAGES_FIELD = "has_images";
    public static final String HAS_THUMBNAIL_FIELD = "has_thumbnail";
    public static final String THUMBNAIL_PATH_FIELD = "thumbnail_path";

    @DatabaseField(columnName = FACT_SHEET_PATH_FIELD)
    private String factSheetPath;
    /**
     * Boxed, so a state whose feature_id column has no value loads with null here.
     */
    @DatabaseField(columnName = FEATURE_ID_FIELD)
    private Integer featureId;
    /**
     * Primitive booleans default to false for a new State until they are set.
     */
    @DatabaseField(columnName = HAS_FACT_SHEET_FIELD)
    private boolean hasFactSheet;
    @DatabaseField(columnName = HAS_IMAGES_FIELD)
    private boolean hasImages;
    @DatabaseField(columnName = HAS_THUMBNAIL_FIELD)
    private boolean hasThumbnail;
    @DatabaseField(columnName = THUMBNAIL_PATH_FIELD)
    private String thumbnailPath;

    /**
     * ORMLite needs this no-argument constructor to build instances when it loads rows; it passes
     * the same code as the named constructor.
     */
    public State() {
        super((byte) 2);
    }

    public State(String name) {
        super((byte) 2);
        setName(name);
    }

    public String getFactSheetPath() {
        return this.factSheetPath;
    }

    public Integer getFeatureId() {
        return this.featureId;
    }

    public boolean getHasFactSheet() {
        return this.hasFactSheet;
    }

    public boolean getHasImages() {
        return this.hasImages;
    }

    public boolean getHasThumbnail() {
        return this.hasThumbnail;
    }

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }

    public void setFactSheetPath(String sheet_path) {
        this.factSheetPath = sheet_path;
    }

    public void setFeatureId(Integer feature_id) {
        this.featureId = feature_id;
    }

    public void setHasFactSheet(boolean has_fact_sheet) {
        this.hasFactSheet = has_fact_sheet;
    }

    public void setHasImages(boolean has_images) {
        this.hasImages = has_images;
    }

    public void setHasThumbnail(boolean has_thumbnail) {
        this.hasThumbnail = has_thumbnail;
    }

    public void setThumbnailPath(String thumbnail_path) {
        this.thumbnailPath = thumbnail_path;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("State[");
        sb.append(new StringBuilder().append("id=").append(getId()).toString());
        sb.append(new StringBuilder().append(",name=").append(getName()).toString());
        sb.append(new StringBuilder().append(",hasFactSheet=").append(this.hasFactSheet).toString());
        sb.append(new StringBuilder().append(",hasImages=").append(this.hasImages).toString());
        sb.append(new StringBuilder().append(",hasThumbnail=").append(this.hasThumbnail).toString());
        sb.append(new StringBuilder().append(",featureId=").append(this.featureId).toString());
        sb.append("]");
        return sb.toString();
    }
}
