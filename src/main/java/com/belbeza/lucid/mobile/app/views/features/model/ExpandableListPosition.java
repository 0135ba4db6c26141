package com.belbeza.lucid.mobile.app.views.features.model;

/**
 * A row of the flattened features list: a group row (type 2) or one of its child rows (type 1).
 */
public final class ExpandableListPosition {

    public final int type;
    public final int groupPos;
    public final int childPos;

    public ExpandableListPosition(int type, int groupPos, int childPos) {
        this.type = type;
        this.groupPos = groupPos;
        this.childPos = childPos;
    }

    public static ExpandableListPosition groupPosition(int groupPos) {
        // childPos -1 marks a group row, which has no child.
        return new ExpandableListPosition(2, groupPos, -1);
    }

    public static ExpandableListPosition childPosition(int groupPos, int childPos) {
        // Type 1 rows carry both the group and the child index.
        return new ExpandableListPosition(1, groupPos, childPos);
    }
}
