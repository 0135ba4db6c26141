/*
 * Parcelable menu entry of view type 0 that holds only a title, kept as a CharSequence rather than
 * a String.
 */
package com.belbeza.lucid.mobile.app.views.menu.model;

import android.os.Parcel;
import android.text.TextUtils;

public class HeaderMenuItem extends BaseMenuItem {

    private final CharSequence title;

    public HeaderMenuItem(CharSequence title){
        super(0);
        this.title = title;
    }

    /**
     * TextUtils reads the title back as a CharSequence, pairing with TextUtils.writeToParcel in
     * writeToParcel, so text styling spans can survive the round trip.
     */
    private HeaderMenuItem(Parcel parcel){
        super(parcel);
        title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        TextUtils.writeToParcel(title, dest, flags);
    }

    public static final Creator<HeaderMenuItem> CREATOR = new Creator<HeaderMenuItem>() {
        @Override
        public HeaderMenuItem createFromParcel(Parcel in) {
            return new HeaderMenuItem(in);
        }

        @Override
        public HeaderMenuItem[] newArray(int size) {
            return new HeaderMenuItem[size];
        }
    };

    /**
     * The title is final, so a header's text cannot change after construction.
     */
    public CharSequence getTitle() {
        return title;
    }
}
