/*
 * Common base for menu entries; it stores an integer view type and writes it first in every
 * parcel. The subclasses here use 0 for header, 1 for action, 2 for button, 3 for toggle and 4 for
 * link.
 */
package com.belbeza.lucid.mobile.app.views.menu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public abstract class BaseMenuItem implements MenuItemType, Serializable, Parcelable {

    private final int viewType;

    public BaseMenuItem(int viewType){
        this.viewType = viewType;
    }

    /**
     * Reads the view type back as the first int, matching writeToParcel below.
     */
    public BaseMenuItem(Parcel parcel) {
        this(parcel.readInt());
    }

    public int getViewType() {
        return viewType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(viewType);
    }

}
