/*
 * Parcelable menu entry of view type 3, holding an action id, a title, a hint and a boolean on/off
 * value.
 */
package com.belbeza.lucid.mobile.app.views.menu.model;

import android.os.Parcel;

public class ToggleMenuItem extends BaseMenuItem {

    private final int actionId;
    private String title;
    private String hint;
    private boolean value;

    public ToggleMenuItem(int actionId){
        super(3);
        this.actionId = actionId;
    }

    /**
     * Rebuilds fields in write order. The boolean travels as an int, and any stored value other
     * than 1 reads back as false.
     */
    private ToggleMenuItem(Parcel parcel){
        super(parcel);
        actionId = parcel.readInt();
        title = parcel.readString();
        hint = parcel.readString();
        value = parcel.readInt() == 1;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(actionId);
        dest.writeString(title);
        dest.writeString(hint);
        // The value is written as 1 for true and 0 for false, matching the == 1 test on read.
        dest.writeInt(value ? 1 : 0);
    }

    public static final Creator<ToggleMenuItem> CREATOR = new Creator<ToggleMenuItem>() {
        @Override
        public ToggleMenuItem createFromParcel(Parcel in) {
            return new ToggleMenuItem(in);
        }

        @Override
        public ToggleMenuItem[] newArray(int size) {
            return new ToggleMenuItem[size];
        }
    };

    public int getActionId() {
        return actionId;
    }

    public String getHint() {
        return hint;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the current on/off state, which is false for a new item until setValue is called.
     */
    public boolean isValue() {
        return value;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
