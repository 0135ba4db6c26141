/*
 * Routes view clicks to one of several fragments, choosing the behaviour by the kind number given
 * at construction. The owner is stored untyped and cast in onClick, so the kind must match the
 * owner's class or the click throws ClassCastException.
 */
package app.ui.fragments;

import androidx.fragment.app.Fragment;

import app.listeners.ViewClickListener;

import com.belbeza.lucid.mobile.app.views.entities.remaining.RemainingFragment;
import com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment;
import com.belbeza.lucid.mobile.app.views.images.crop.ImageCropFragment;
import com.belbeza.lucid.mobile.app.views.location.fragments.MapFragment;

public final class FragmentClickDispatcher implements android.view.View.OnClickListener {
    public final int kind;
    public final Object target;

    public FragmentClickDispatcher(Fragment owner, int kind) {
        this.kind = kind;
        this.target = owner;
    }

    @Override
    public final void onClick(android.view.View view) {
        // Kinds 0 to 3 have their own cases; any other value is treated as a MapFragment.
        switch (kind) {
            case 0: {
                EntityBottomSheetFragment fragment = (EntityBottomSheetFragment) target;
                ViewClickListener viewClickListener = fragment.listener;
                if (viewClickListener != null) {
                    viewClickListener.onViewClicked(view);
                }
                // The sheet is dismissed even when no listener is set.
                fragment.dismiss();
                return;
            }
            case 1: {
                ((RemainingFragment) target).onViewClicked(view);
                return;
            }
            case 2: {
                CameraFragment fragment = (CameraFragment) target;
                // The flag is flipped before rebinding so the use cases are rebuilt facing the
                // other way.
                fragment.cameraOptions.frontFacing = !fragment.cameraOptions.frontFacing;
                fragment.bindCameraUseCases();
                return;
            }
            case 3: {
                ((ImageCropFragment) target).onViewClicked(view);
                return;
            }
            default: {
                Fragment fragment = (MapFragment) target;
                // A map click acts like the back button for the hosting activity.
                fragment.requireActivity().onBackPressed();
                return;
            }
        }
    }
}
