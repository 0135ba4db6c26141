/*
 * Click handler for group rows whose action is chosen by the type code given at construction. Type
 * 0, set by GroupViewHolder, reports the click to the adapter's view callback and then, if the
 * clicked group can expand, flips its expanded state and tells the adapter's toggle listener the
 * new state. Any other type casts the references to the post fragment and a bottom sheet, forwards
 * the click and closes the sheet.
 */
package app.features.click;

import android.view.View;

import app.callbacks.GroupAdapterHost;
import app.callbacks.ToggleListener;
import app.listeners.ViewCallback;

import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.features.model.ExpandableListPosition;
import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import logging.Logger;

public final class GroupClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object argument;
    public final int type;

    public GroupClickListener(Object obj, Object obj2, int i) {
        this.type = i;
        this.owner = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                GroupViewHolder captureGroupViewHolder = (GroupViewHolder) this.owner;
                View featuresView = (View) this.argument;
                GroupAdapterHost groupAdapterHost = captureGroupViewHolder.groupListener;
                // No group host means nothing happens, not even the log; the host must be a
                // FeaturesAdapterNew or the cast throws ClassCastException.
                if (groupAdapterHost != null) {
                    int position = captureGroupViewHolder.getAdapterPosition();
                    FeaturesAdapterNew featuresAdapterNew = (FeaturesAdapterNew) groupAdapterHost;
                    Logger.debug("onGroupClicked: %d", position);
                    ViewCallback viewCallback = featuresAdapterNew.viewCallback;
                    if (viewCallback != null) {
                        viewCallback.onViewSelected(position, featuresView);
                    }
                    // The flat adapter position is mapped to a group index; the data lookup, the
                    // expanded check, the toggle and the listener call all use that group index,
                    // not the flat position.
                    ExpandableListPosition captureExpandableListPosition = featuresAdapterNew.getExpandablePosition(position);
                    // Groups that can't expand stop here, after the view callback has already been
                    // told.
                    if (featuresAdapterNew.getDataItemAt(captureExpandableListPosition.groupPos).isExpandable()) {
                        boolean equals = featuresAdapterNew.isGroupExpanded(captureExpandableListPosition.groupPos);
                        int groupPos = captureExpandableListPosition.groupPos;
                        // Collapse if open, expand if closed; for example, if group 2 is expanded,
                        // this calls collapseGroup(2) and then onToggled(2, false).
                        if (equals) {
                            featuresAdapterNew.collapseGroup(groupPos);
                        } else {
                            featuresAdapterNew.expandGroup(groupPos);
                        }
                        // The new state is the negation of the value read before toggling, not a
                        // fresh read from the adapter.
                        boolean z = equals ^ true;
                        ToggleListener toggleListener = featuresAdapterNew.toggleListener;
                        // Without a toggle listener the group still toggles; only the notice is
                        // skipped.
                        if (toggleListener != null) {
                            toggleListener.onToggled(captureExpandableListPosition.groupPos, z);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                PostFragment fragment = (PostFragment) this.owner;
                BottomSheetDialog dialog = (BottomSheetDialog) this.argument;
                fragment.clickListener.onViewClicked(view);
                dialog.dismiss();
                return;
        }
    }
}
