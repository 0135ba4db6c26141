/*
 * Parcelable menu entry of view type 2, holding a fixed action id and item id plus text that can
 * be changed.
 */
package com.belbeza.lucid.mobile.app.views.menu.model;

import android.os.Parcel;

public class ButtonMenuItem extends BaseMenuItem {

    private final int actionId;
    private final int itemId;
    private String text;

    /**
     * Both ids are fixed at construction; text stays null until setText is called.
     */
    public ButtonMenuItem(int actionId, int itemId){
        super(2);
        this.actionId = actionId;
        this.itemId = itemId;
    }

    /**
     * Reads fields in the same order writeToParcel writes them: the view type through the base
     * constructor, then actionId, itemId and text.
     */
    private ButtonMenuItem(Parcel parcel){
        super(parcel);
        actionId = parcel.readInt();
        itemId = parcel.readInt();
        text = parcel.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(actionId);
        dest.writeInt(itemId);
        dest.writeString(text);
    }

    /**
     * Used by Parcel to rebuild ButtonMenuItem objects and arrays of them.
     */
    public static final Creator<ButtonMenuItem> CREATOR = new Creator<ButtonMenuItem>() {
        @Override
        public ButtonMenuItem createFromParcel(Parcel in) {
            return new ButtonMenuItem(in);
        }

        @Override
        public ButtonMenuItem[] newArray(int size) {
            return new ButtonMenuItem[size];
        }
    };

    public int getActionId() {
        return actionId;
    }

    public int getItemId() {
        return itemId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
