/*
 * Wraps a Feature as a row of the expandable features list. Its name and comments are copied into
 * fields that can be replaced, and it holds a state list that starts empty. Every other value is
 * read straight from the Feature. getChildCount and getChildViewType together define the child
 * rows. There is a comments row first when comments have text. A numeric feature then has exactly
 * one input row, and a multi-state feature has one row per state. Any other type has only the
 * comments row, if it has one.
 */
package com.belbeza.lucid.mobile.app.views.features.model;

import app.text.StringUtils;

import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.State;

import java.util.ArrayList;
import java.util.List;

/**
 * A feature as a row of the features list. Its child rows, when expanded, are its comments (if
 * any), then its states, or the numeric input row of a numeric feature.
 */
public class FeatureItem {

    public final Feature feature;
    public String name;
    public String comments;
    /**
     * This list starts empty, so a multi-state feature has no state rows until setStates gives it
     * its states.
     */
    public List<State> states = new ArrayList<>();

    public FeatureItem(Feature feature) {
        this.feature = feature;
        this.name = feature.getName();
        this.comments = feature.getComments();
    }

    public int getId() {
        return feature.getId();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public boolean hasComments() {
        return StringUtils.hasText(comments);
    }

    public int getGroupId() {
        return feature.getGroupId();
    }

    public boolean hasThumbnail() {
        return feature.getHasThumbnail();
    }

    public String getThumbnailPath() {
        return feature.getThumbnailPath();
    }

    public boolean hasFactsheet() {
        return feature.getHasFactSheet();
    }

    /** 1 multi-state, 2 numeric, 3 grouping. */
    public byte getFeatureType() {
        return feature.getFeatureType();
    }

    public String getUnits() {
        return feature.getUnits();
    }

    public List<State> getStates() {
        return states;
    }

    public void setStates(List<State> states) {
        this.states = states;
    }

    public int getChildCount() {
        // The comments row counts only when the comments have text, as StringUtils.hasText
        // decides.
        int count = hasComments() ? 1 : 0;
        if (getFeatureType() == 2) {
            return count + 1;
        }
        // Example: a multi-state feature with comments and three states gives 1 + 3 = 4 children.
        // A grouping feature without comments gives 0.
        return getFeatureType() == 1 ? count + states.size() : count;
    }

    /** 4 comments, 5 state, 6 numeric input. */
    public int getChildViewType(int childPosition) {
        // The comments row, when present, is always at position 0, which shifts every state row
        // down by one.
        if (hasComments() && childPosition == 0) {
            return 4;
        }
        // Any position past the comments row is the input row for a numeric feature and a state
        // row for every other type.
        return getFeatureType() == 2 ? 6 : 5;
    }

    public boolean isExpandable() {
        // A numeric feature always has at least its input row, so it is always expandable. A
        // multi-state feature with no states, or a grouping feature, is expandable only when it
        // has comments.
        return getChildCount() > 0;
    }
}
