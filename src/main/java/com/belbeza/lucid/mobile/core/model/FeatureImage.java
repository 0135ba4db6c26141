/*
 * Maps an image row in feature_image that belongs to one Feature through a foreign column; the
 * shared image columns come from BaseImage.
 */
package com.belbeza.lucid.mobile.core.model;

import android.support.v4.media.a_2;

import androidx.activity.result.d;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.FeatureImageDaoImpl;

@DatabaseTable(daoClass = FeatureImageDaoImpl.class, tableName = "feature_image")
public class FeatureImage extends BaseImage {

    public static final String FEATURE_ID_FIELD = "feature_id";

    /**
     * ORMLite stores only the Feature's id in feature_id; by default a loaded FeatureImage holds a
     * Feature with only its id filled in.
     */
    @DatabaseField(columnName = FEATURE_ID_FIELD, foreign = true)
    private Feature feature;

    public Feature getFeature() {
        return feature;
    }

    public void setFeature(Feature feature) {
        this.feature = feature;
    }

    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder("FeatureImage[");
        buffer.append(a_2.m("id=").append(getId()).toString());
        StringBuilder part = d.f(new StringBuilder().append(",caption="), caption, buffer, ",filename=");
        part = d.f(part, filename, buffer, ",position=");
        buffer.append(part.append(position).toString());
        buffer.append(new StringBuilder().append(",feature_id=")
                .append(feature != null ? feature.getId() : -1).toString());
        buffer.append("]");

        return buffer.toString();
    }
}
