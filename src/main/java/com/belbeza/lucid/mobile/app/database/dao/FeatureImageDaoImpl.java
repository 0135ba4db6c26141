/*
 * Loads a feature's images through ORMLite in ascending position order. A failed query is rethrown
 * as the unchecked DataAccessException, which is why CaptionFormatter's gallery path calls this
 * without a try block.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.core.model.FeatureImage;

import java.sql.SQLException;
import java.util.List;

/**
 * ORMLite DAO for FeatureImage rows.
 */
public class FeatureImageDaoImpl extends BaseDaoImpl<FeatureImage, Integer> implements FeatureImageDao {

    public FeatureImageDaoImpl(ConnectionSource connectionSource, Class<FeatureImage> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * The images of one item in their display order.
     */
    @Override
    public List<FeatureImage> getImagesForFeature(int featureId) {
        try {
            // The where clause keeps one feature's rows and orderBy sorts them by position. A
            // feature without images gives an empty list.
            return query(queryBuilder().orderBy("position", true).where().eq("feature_id", featureId).prepare());
        } catch (SQLException e) {
            // The original SQLException is kept as the cause.
            throw new DataAccessException(e.getMessage(), e);
        }
    }
}
