package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.EntityLink;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO for EntityLink rows keyed by Integer. getLink and count declare no SQLException, unlike
 * getLinksForEntity, so callers must handle failures differently for each.
 */
public interface EntityLinkDao extends Dao<EntityLink, Integer>
{
	/**
	 * @param linkId
	 *        Database _id of the EntityLink instance
	 *
	 * @return EntityLink instance
	 */
	EntityLink getLink(int linkId);

	/**
	 * @param entityId
	 *        Database _id of entity
	 *
	 * @return EntityLink instances for the entity
	 */
	List<EntityLink> getLinksForEntity(int entityId) throws SQLException;

  /**
   * @param entityId The database _id of the entity
   * @return Number of links associated with the entity
   */
  long count(int entityId);
}
