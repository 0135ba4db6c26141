/*
 * Pairs a subset with a mutable selected flag for the subsets list, and reports view type 1, the
 * subset row type.
 */
package com.belbeza.lucid.mobile.app.views.subsets.model;

import com.belbeza.lucid.mobile.core.model.Subset;

/**
 * A subset row and whether it is shown as selected.
 */
public class SubsetItem implements BaseItem {

    public final Subset subset;
    public boolean selected;

    public SubsetItem(Subset subset, boolean selected) {
        this.subset = subset;
        this.selected = selected;
    }

    public Subset getSubset() {
        return subset;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The selected flag is the only mutable state; the subset itself is fixed at construction.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public String toString() {
        // Calls getName on subset, so a null subset throws here.
        return "SubsetItem[" + subset.getName() + ",selected=" + selected + "]";
    }
}
