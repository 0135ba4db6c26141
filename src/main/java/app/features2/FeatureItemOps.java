/*
 * One stateless class serves two roles, and the operator it is passed to decides which method
 * runs. As a Predicate it accepts GalleryImages whose uid is null. As a BiFunction it is used by
 * toFeatureItem's zip.
 */
package app.features2;

import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import java.util.List;

public final class FeatureItemOps implements io.reactivex.functions.Predicate, io.reactivex.functions.BiFunction {

    public static final FeatureItemOps FILTER_NO_UID = new FeatureItemOps();
    public static final FeatureItemOps STATE_MERGER = new FeatureItemOps();

    @Override
    public boolean test(Object image) {
        return ((GalleryImage) image).getUid() == null;
    }

    @Override
    public Object apply(Object featureObj, Object states) {
        FeatureItem item = (FeatureItem) featureObj;
        // Mutates the incoming item in place and returns that same instance.
        item.setStates((List) states);
        return item;
    }
}
