package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.EntityImage;

import java.util.List;

/**
 * DAO for entity images; EntityImageDaoImpl implements it.
 */
public interface EntityImageDao extends Dao<EntityImage, Integer> {
    /**
     * Returned in ascending order of the images' position column (see EntityImageDaoImpl).
     */
    List<EntityImage> getImagesForEntity(int entityId);
}
