/*
 * Holds the ORMLite-mapped columns shared by image records, namely caption, file name, position
 * and file size, together with getters, setters and a toString for logs. EntityImage and
 * FeatureImage extend it and add their owning reference. The column-name constants let query code
 * name the same columns that the fields map to.
 */
package com.belbeza.lucid.mobile.core.model;

import android.support.v4.media.a_2;

import androidx.activity.result.d;

import com.j256.ormlite.field.DatabaseField;

public abstract class BaseImage extends BaseModel implements Image {

    /**
     * These constants are the stored column names; subclasses and queries depend on them, so a
     * change here renames the column every one of them uses.
     */
    public static final String CAPTION_FIELD = "caption";
    public static final String FILENAME_FIELD = "filename";
    public static final String POSITION_FIELD = "position";
    public static final String SIZE_FIELD = "file_size";

    @DatabaseField(columnName = CAPTION_FIELD)
    public String caption;
    @DatabaseField(columnName = FILENAME_FIELD)
    public String filename;
    /**
     * Plain int, so an image read without this column set holds 0.
     */
    @DatabaseField(columnName = POSITION_FIELD)
    public int position;
    /**
     * Holds -1 until a size is set or loaded, which separates "unknown" from a real zero-byte
     * size.
     */
    @DatabaseField(columnName = SIZE_FIELD)
    public int size = -1;

    @Override
    public String getCaption() {
        return caption;
    }

    @Override
    public String getFilename() {
        return filename;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int getSize() {
        return size;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder("BaseImage[");
        buffer.append(a_2.m("id=").append(getId()).toString());
        StringBuilder part = d.f(new StringBuilder().append(",caption="), caption, buffer, ",filename=");
        part = d.f(part, filename, buffer, ",position=");
        buffer.append(part.append(position).toString());
        // Size is added after position and just before the closing bracket.
        buffer.append(",size=" + size);
        buffer.append("]");

        return buffer.toString();
    }
}
