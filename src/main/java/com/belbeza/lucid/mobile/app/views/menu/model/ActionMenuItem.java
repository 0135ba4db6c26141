/*
 * Parcelable menu entry of view type 1, carrying an action id plus an optional item id, title,
 * hint and icon id. It is written to a Parcel and rebuilt from it field by field after the base
 * view type, so the read order in the private constructor must match writeToParcel exactly.
 */
package com.belbeza.lucid.mobile.app.views.menu.model;

import android.os.Parcel;

public class ActionMenuItem extends BaseMenuItem {

    private final int actionId;
    /**
     * -1 is the item id until setItemId is called; iconId uses the same default.
     */
    private int itemId = -1;
    private String title;
    private String hint;
    private int iconId = -1;

    public ActionMenuItem(int actionId){
        super(1);
        this.actionId = actionId;
    }

    public ActionMenuItem(int actionId, String title){
        this(actionId);
        this.title = title;
    }

    /**
     * Reached only through CREATOR. The base constructor reads the view type int first, then the
     * remaining fields are read in the order writeToParcel wrote them.
     */
    private ActionMenuItem(Parcel parcel){
        super(parcel);
        actionId = parcel.readInt();
        itemId = parcel.readInt();
        title = parcel.readString();
        hint = parcel.readString();
        iconId = parcel.readInt();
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
        dest.writeString(title);
        dest.writeString(hint);
        dest.writeInt(iconId);
    }

    /**
     * Lets Parcel rebuild ActionMenuItem instances, for example when MenuFragment reads its item
     * list back from its arguments with getParcelableArrayList.
     */
    public static final Creator<ActionMenuItem> CREATOR = new Creator<ActionMenuItem>() {
        @Override
        public ActionMenuItem createFromParcel(Parcel in) {
            return new ActionMenuItem(in);
        }

        @Override
        public ActionMenuItem[] newArray(int size) {
            return new ActionMenuItem[size];
        }
    };

    public int getActionId() {
        return actionId;
    }

    public String getHint() {
        return hint;
    }

    public int getIconId() {
        return iconId;
    }

    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
