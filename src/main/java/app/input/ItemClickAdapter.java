/*
 * Routes a click by kind: 0 to an entity activity, 1 to the features adapter, 2 to cycle a camera
 * fragment's flash mode, 3 to a search results adapter's click listener, and anything else to a
 * post fragment. Target must be the type its kind expects, or the cast throws ClassCastException.
 */
package app.input;

import android.view.View;

import com.belbeza.lucid.mobile.app.ui.EntityActivity;
import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment;
import com.belbeza.lucid.mobile.app.views.images.capture.model.CameraOptions;
import com.belbeza.lucid.mobile.app.views.search.adapter.SearchResultsAdapter;
import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

import app.listeners.ViewClickListener;

public final class ItemClickAdapter implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public ItemClickAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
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

                // cycles the flash mode: 0 auto, 1 on, 2 off
                CameraOptions.Flash newFlash = null;
                // The cycle runs OFF to ON to AUTO to OFF: ON, like any value not listed, falls to
                // default and becomes AUTO, and each step sets the matching capture flash mode.
                switch (fragment.cameraOptions.flash) {
                    case OFF: {
                        newFlash = CameraOptions.Flash.ON;
                        fragment.imageCapture.setFlashMode(1);
                        break;
                    }
                    case AUTO: {
                        newFlash = CameraOptions.Flash.OFF;
                        fragment.imageCapture.setFlashMode(2);
                        break;
                    }
                    default: {
                        newFlash = CameraOptions.Flash.AUTO;
                        fragment.imageCapture.setFlashMode(0);
                    }
                }
                // The options field is written after the capture mode is set and before
                // updateFlashIcon runs.
                fragment.cameraOptions.flash = newFlash;
                fragment.updateFlashIcon();
                break;
            }
            case 3: {
                SearchResultsAdapter adapter = (SearchResultsAdapter) target;
                ViewClickListener listener = adapter.clickListener;
                // With no listener set the click is dropped.
                if (listener != null) listener.onViewClicked(v);
                break;
            }
            default: {
                PostFragment fragment = (PostFragment) target;
                fragment.onViewClicked(v);
            }
        }
    }
}
