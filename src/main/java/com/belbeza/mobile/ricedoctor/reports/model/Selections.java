/*
 * Collects feature and value pairs in an ordered list and renders the collection as JSON through
 * JsonSerializer or as a debug string. Pairs keep the order of the addSelection calls, and
 * duplicates are kept.
 */
package com.belbeza.mobile.ricedoctor.reports.model;

import android.support.v4.media.a_2;

import strings.TextUtils2;

import json.JsonSerializer;

import java.util.ArrayList;
import java.util.List;

public class Selections {

    public Selections() {
        // Starts empty, so addSelection and toString work without a null check; an empty
        // collection prints as "Selections[]".
        selections = new ArrayList<Selection>();
    }

    public void addSelection(String feature, String value) {
        selections.add(new Selection(feature, value));
    }

    public String toJson() {
        JsonSerializer serializer = new JsonSerializer();
        return serializer.serialize(this, Selections.class);
    }

    @Override
    public String toString() {
        StringBuffer string = new StringBuffer("Selections[");
        for (Selection selection : selections) {
            string.append(selection.toString());
            // A comma follows every entry, including the last, so two entries X and Y print as
            // "Selections[X,Y,]".
            string.append(",");
        }
        string.append("]");
        return string.toString();
    }

    private List<Selection> selections;

    /**
     * Non-static inner class, so each Selection holds a reference to the Selections that created
     * it.
     */
    public class Selection {

        public Selection(String feature, String value) {
            this.feature = feature;
            this.value = value;
        }

        @Override
        public String toString() {
            return TextUtils2.appendValue(a_2.m("{feature=").append(feature).append(",value="), value, "}");
        }

        private String feature;
        private String value;

    }

}
