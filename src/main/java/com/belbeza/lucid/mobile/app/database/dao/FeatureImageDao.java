package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.FeatureImage;

import java.util.List;

/**
 * DAO for feature images; FeatureImageDaoImpl implements it.
 */
public interface FeatureImageDao extends Dao<FeatureImage, Integer> {
    /**
     * Returned in ascending order of the images' position column (see FeatureImageDaoImpl).
     */
    List<FeatureImage> getImagesForFeature(int featureId);
}
