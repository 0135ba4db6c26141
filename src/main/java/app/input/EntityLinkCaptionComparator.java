/*
 * Orders EntityLink objects by the natural order of their captions, through one shared stateless
 * INSTANCE.
 */
package app.input;

import com.belbeza.lucid.mobile.core.model.EntityLink;

import java.util.Comparator;

public final class EntityLinkCaptionComparator implements Comparator<EntityLink> {
    public static final EntityLinkCaptionComparator INSTANCE = new EntityLinkCaptionComparator();
    @Override
    public final int compare(EntityLink o1, EntityLink o2) {
        return o1.getCaption().compareTo(o2.getCaption());
    }
}
