package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.StateImage;

import java.util.List;

/**
 * DAO for state images; StateImageDaoImpl implements it.
 */
public interface StateImageDao extends Dao<StateImage, Integer> {
    /**
     * Returned in ascending order of the images' position column (see StateImageDaoImpl).
     */
    List<StateImage> getImagesForState(int stateId);
}
