/*
 * Orders EntityLink objects by the natural order of their types, through one shared stateless
 * INSTANCE.
 */
package app.input;

import com.belbeza.lucid.mobile.core.model.EntityLink;

import java.util.Comparator;

public final class EntityLinkTypeComparator implements Comparator<EntityLink> {
    public static final EntityLinkTypeComparator INSTANCE = new EntityLinkTypeComparator();
    @Override
    public final int compare(EntityLink o1, EntityLink o2) {
        return o1.getType().compareTo(o2.getType());
    }
}
