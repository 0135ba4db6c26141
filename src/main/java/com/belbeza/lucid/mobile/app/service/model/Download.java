/*
 * Holds one file to fetch, identified by its path, with its size and a mutable retry count.
 * Equality and hash code use the path alone. The object can travel by Java serialisation or as a
 * Parcelable, where path, size and retry count are written and read back in that order.
 */
package com.belbeza.lucid.mobile.app.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Download implements Serializable, Parcelable {
	private final String mPath;
	private final int mFileSize;
	private int mRetryCount;
	
	public Download(String path, int fileSize) {
		mPath = path;
		mFileSize = fileSize;
		mRetryCount = 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Two downloads with the same path are equal even if their sizes or retry counts differ, which
	 * matches the path-only hashCode below.
	 */
	@Override
	public boolean equals(Object o) {
		if(o == null) return false;
		if(!(o instanceof Download)) return false;
		
		Download d = (Download) o;
		if(getPath().equals(d.getPath()))
			return true;
		
		return false;
	}

	public int getFileSize() {
		return mFileSize;
	}

	public String getPath() {
		return mPath;
	}

	public int getRetryCount() {
		return mRetryCount;
	}

	@Override
	public int hashCode() {
		return getPath().hashCode();
	}

	/**
	 * Update the retry count.
	 */
	public void incrementRetryCount() {
		mRetryCount++;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in CREATOR.createFromParcel.
		dest.writeString(mPath);
		dest.writeInt(mFileSize);
		dest.writeInt(mRetryCount);
	}

	public static final Parcelable.Creator<Download> CREATOR = new Parcelable.Creator<Download>() {
		
		/* (non-Javadoc)
		 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
		 */
		@Override
		public Download createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the string is read before the int,
			// matching the write order.
			Download d = new Download(source.readString(), source.readInt());
			d.setRetryCount(source.readInt());
			return d;
		}

		/* (non-Javadoc)
		 * @see android.os.Parcelable.Creator#newArray(int)
		 */
		@Override
		public Download[] newArray(int size) {
			return new Download[size];
		}
	};
	
	/**
	 * Private, so outside this class the count can only grow through incrementRetryCount. CREATOR
	 * uses it to restore the parcelled value.
	 */
	private void setRetryCount(int count) {
		mRetryCount = count;
	}
}
