/*
 * Click handler whose action is chosen by the type code given at construction; it holds two
 * untyped references that each case casts to what it needs. Type 0 comes from
 * FeatureChildViewHolder and reports the holder's adapter position and item view to the adapter's
 * view callback. Any other type treats the references as the post fragment and a bottom sheet,
 * forwards the click and closes the sheet.
 */
package app.features.click;

import android.view.View;

import app.callbacks.AdapterHost;
import app.listeners.ViewCallback;

import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import logging.Logger;

public final class ChildClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object argument;
    public final int type;

    public ChildClickListener(Object obj, Object obj2, int i) {
        this.type = i;
        this.owner = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                FeatureChildViewHolder featureChildViewHolder = (FeatureChildViewHolder) this.owner;
                View featuresView = (View) this.argument;
                AdapterHost adapterHost = featureChildViewHolder.adapterListener;
                // With no adapter host attached the click is dropped; the host must be a
                // FeaturesAdapterNew or the cast below throws ClassCastException.
                if (adapterHost != null) {
                    // Position is read at click time, so it reflects moves since binding;
                    // RecyclerView gives NO_POSITION (-1) while the holder is not laid out.
                    int position = featureChildViewHolder.getAdapterPosition();
                    FeaturesAdapterNew featuresAdapterNew = (FeaturesAdapterNew) adapterHost;
                    Logger.debug("onChildClicked: %d", position);
                    ViewCallback viewCallback = featuresAdapterNew.viewCallback;
                    // A missing view callback only skips the report; the debug log above still
                    // runs.
                    if (viewCallback != null) {
                        viewCallback.onViewSelected(position, featuresView);
                    }
                }
                return;
            default:
                // Both casts must match what the creator passed for this type, or the click throws
                // ClassCastException.
                PostFragment fragment = (PostFragment) this.owner;
                BottomSheetDialog dialog = (BottomSheetDialog) this.argument;
                fragment.clickListener.onViewClicked(view);
                dialog.dismiss();
                return;
        }
    }
}
