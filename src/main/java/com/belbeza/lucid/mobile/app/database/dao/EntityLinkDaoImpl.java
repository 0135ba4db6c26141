/*
 * ORMLite DAO for entity links: it fetches one link by id, all links of an entity, or how many
 * links an entity has. getLink and count wrap SQLException in DataAccessException, while
 * getLinksForEntity lets it through as a checked exception.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.core.model.EntityLink;

import java.sql.SQLException;
import java.util.List;

/**
 * ORMLite DAO for EntityLink rows.
 */
public class EntityLinkDaoImpl extends BaseDaoImpl<EntityLink, Integer> implements EntityLinkDao {

    public EntityLinkDaoImpl(ConnectionSource connectionSource, Class<EntityLink> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public EntityLink getLink(int linkId) {
        try {
            // ORMLite's queryForId returns null when no row has this id, so callers must handle a
            // missing link.
            return queryForId(linkId);
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    @Override
    public List<EntityLink> getLinksForEntity(int entityId) throws SQLException {
        return queryForEq("entity_id", entityId);
    }

    @Override
    public long count(int entityId) {
        try {
            // countOf runs a COUNT over the matching rows instead of loading them, so an entity
            // without links gives 0.
            return queryBuilder().where().eq("entity_id", entityId).countOf();
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }
}
