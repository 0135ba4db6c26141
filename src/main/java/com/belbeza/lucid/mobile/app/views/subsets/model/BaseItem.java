package com.belbeza.lucid.mobile.app.views.subsets.model;

/**
 * A row of the subsets list: 0 header, 1 subset.
 */
public interface BaseItem {

    /**
     * HeaderItem returns 0 and SubsetItem returns 1.
     */
    int getViewType();
}
