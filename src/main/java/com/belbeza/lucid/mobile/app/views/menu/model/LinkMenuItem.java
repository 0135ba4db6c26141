/*
 * Parcelable menu entry of view type 4, holding a fixed link id plus a title and icon id that can
 * be set.
 */
package com.belbeza.lucid.mobile.app.views.menu.model;

import android.os.Parcel;

public class LinkMenuItem extends BaseMenuItem {

    private final int linkId;
    private String title;
    /**
     * -1 is the icon id until setIconId is called.
     */
    private int iconId = -1;

    public LinkMenuItem(int linkId) {
        super(4);
        this.linkId = linkId;
    }

    /**
     * Reads view type, linkId, title and iconId in the order writeToParcel writes them, so adding
     * a field means changing both places together.
     */
    private LinkMenuItem(Parcel parcel){
        super(parcel);
        linkId = parcel.readInt();
        title = parcel.readString();
        iconId = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(linkId);
        dest.writeString(title);
        dest.writeInt(iconId);
    }

    /**
     * Parcel uses this creator to rebuild LinkMenuItem objects and arrays of them.
     */
    public static final Creator<LinkMenuItem> CREATOR = new Creator<LinkMenuItem>() {
        @Override
        public LinkMenuItem createFromParcel(Parcel in) {
            return new LinkMenuItem(in);
        }

        @Override
        public LinkMenuItem[] newArray(int size) {
            return new LinkMenuItem[size];
        }
    };

    public int getIconId() {
        return iconId;
    }

    public int getLinkId() {
        return linkId;
    }

    public String getTitle() {
        return title;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
