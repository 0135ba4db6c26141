/*
 * Declares the entity lookups. The id lists, a single name and a parent id can throw SQLException.
 * The methods returning Entity objects declare no checked exception, so their callers need no try
 * block.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.Entity;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

/**
 * DAO for entities; EntityDaoImpl implements it.
 */
public interface EntityDao extends Dao<Entity, Integer> {
    List<Integer> getEntityIds() throws SQLException;
    List<Integer> getEntityIdsByFactSheetPath(String factSheetPath) throws SQLException;
    List<Integer> getEntityIdsByParentId(Integer parentId) throws SQLException;
    List<Integer> getEntityIdsByType(byte entityType) throws SQLException;
    String getEntityName(int entityId) throws SQLException;
    int getParentId(int entityId) throws SQLException;
    List<Entity> getByName(String name);
    List<Entity> getEntities();
    /**
     * The Set is a filter of candidate entity ids. The next overload also takes an entity-type
     * byte, so it narrows by both.
     */
    List<Entity> getEntities(Set<Integer> candidateIds);
    List<Entity> getEntities(Set<Integer> candidateIds, byte entityType);
    List<Entity> getEntitiesByParentId(Integer parentId);
    Entity getEntity(int id);
}
