/*
 * Holds one image's filename with a mutable uid, caption and size, and is Parcelable so the
 * fragments can pass image lists in bundles. Equality rests on the filename alone: two instances
 * with the same filename are equal and hash alike, whatever their uid, caption or size.
 */
package com.belbeza.lucid.mobile.app.views.images.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbeza.lucid.mobile.core.model.Image;

import java.io.Serializable;
import java.util.Objects;


/**
 * Representation of an image together with optional caption metadata.
 */
public class GalleryImage implements Image, Serializable, Parcelable {
    /**
     * Fixed at construction and the only field used by equals and hashCode; a null filename is
     * allowed, since Objects.equals and Objects.hash accept null.
     */
    private final String filename;
    private String uid;
    private String caption;
    private int size;

    public GalleryImage(String filename) {
        this.filename = filename;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            GalleryImage that = (GalleryImage) o;
            return Objects.equals(this.filename, that.filename);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(filename);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getFilename() {
        return filename;
    }

    @Override
    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "GalleryImage[filename=" + filename + ",caption=" + caption + ",size=" + size + "]";
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Write the gallery image to a parcel.
     *
     * @param dest  destination parcel
     * @param flags flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel format is positional, so this order (filename, uid, caption, size) must match
        // the reads in createFromParcel; swapping two writes would, for example, put the caption
        // into uid.
        dest.writeString(filename);
        dest.writeString(uid);
        dest.writeString(caption);
        dest.writeInt(size);
    }

    /**
     * Parcelable creator.  Read a gallery image from a parcel.
     */
    public static final Creator<GalleryImage> CREATOR = new Creator<GalleryImage>() {
        @Override
        public GalleryImage createFromParcel(Parcel source) {
            // The filename is read first because it is the constructor argument; the setters then
            // read the rest in write order.
            GalleryImage image = new GalleryImage(source.readString());

            image.setUid(source.readString());
            image.setCaption(source.readString());
            image.setSize(source.readInt());

            return image;
        }

        @Override
        public GalleryImage[] newArray(int size) {
            return new GalleryImage[size];
        }
    };
}
