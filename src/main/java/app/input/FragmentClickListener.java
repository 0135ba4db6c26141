/*
 * Routes a click by kind: 0 to an entity activity, 1 to the features adapter's item handler, 2 as
 * a back press on a camera fragment's activity, and anything else to the image grid adapter.
 */
package app.input;

import android.view.View;

import com.belbeza.lucid.mobile.app.ui.EntityActivity;
import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment;

import app.imagegrid.ImageGridAdapter;

public final class FragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public FragmentClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                // Each branch casts target to the type its kind expects; a mismatch throws
                // ClassCastException.
                EntityActivity activity = (EntityActivity) target;
                activity.onViewClicked(v);
                break;
            }
            case 1: {
                FeaturesAdapterNew adapter = (FeaturesAdapterNew) target;
                FeaturesAdapterNew.handleItemClick(adapter, v);
                break;
            }
            case 2: {
                CameraFragment fragment = (CameraFragment) target;
                fragment.getActivity().onBackPressed();
                break;
            }
            // Any kind other than 0 to 2, negative values included, lands here.
            default: {
                ImageGridAdapter adapter = (ImageGridAdapter) target;
                ImageGridAdapter.handleClick(adapter, v);
            }
        }
    }
}
