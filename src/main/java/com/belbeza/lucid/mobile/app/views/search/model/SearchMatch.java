/*
 * Immutable pair of an entity id and a count; toString gives a form such as
 * SearchMatch[entityId=5,count=2] for logging.
 */
package com.belbeza.lucid.mobile.app.views.search.model;

public class SearchMatch
{
    private final int entityId;
    private final int count;

    public SearchMatch(int entityId, int count)
    {
        this.entityId = entityId;
        this.count = count;
    }

    public int getCount()
    {
        return count;
    }

    public int getEntityId()
    {
        return entityId;
    }

    @Override
    public String toString()
    {
        String s = "SearchMatch[";
        s += "entityId=" + getEntityId();
        s += ",count=" + getCount();
        s += "]";
        return s;
    }
}
