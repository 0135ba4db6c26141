package com.belbeza.lucid.mobile.app.views.subsets.model;

/**
 * A header row of the subsets list.
 */
public class HeaderItem implements BaseItem {

    public final String name;

    public HeaderItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getViewType() {
        // Fixed header view type, the 0 that the subsets BaseItem gives headers.
        return 0;
    }
}
