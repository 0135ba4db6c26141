package app.features2;

import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import java.util.List;

public final class FeatureItemOps implements u9.b_2, u9.e_2 {

    /**
     * Both constants are the same class; which interface method is used depends on where each
     * instance is passed.
     */
    public static final FeatureItemOps FILTER_NO_UID = new FeatureItemOps();
    public static final FeatureItemOps STATE_MERGER = new FeatureItemOps();

    @Override
    public boolean b(Object image) {
        // Returns true only for gallery images whose uid is null.
        return ((GalleryImage) image).getUid() == null;
    }

    @Override
    public Object c(Object featureObj, Object states) {
        FeatureItem item = (FeatureItem) featureObj;
        // Mutates and returns the same item instead of a copy.
        item.setStates((List) states);
        return item;
    }
}
