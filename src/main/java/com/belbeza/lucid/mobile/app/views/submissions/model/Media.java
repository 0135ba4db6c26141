package com.belbeza.lucid.mobile.app.views.submissions.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.a_2;

import b0.g_2;

import d6.c_2;

import java.io.Serializable;

public class Media implements Parcelable, Serializable {

  public static final Creator<Media> CREATOR = new Creator<Media>() {
    @Override
    public Media createFromParcel(Parcel in) {
      final Media media = new Media();
      // Fields must be read in exactly the order writeToParcel writes them; reordering either side
      // shifts every later field.
      media.id = in.readInt();
      media.uid = a_2.Q(in);
      media.submission = a_2.Q(in);
      media.filename = a_2.Q(in);
      media.caption = a_2.Q(in);
      media.mediaType = a_2.Q(in);
      // submitDate is read with a different helper than the string fields, matching the c0 call
      // used when writing it.
      media.submitDate = a_2.P(in);
      media.url = a_2.Q(in);
      return media;
    }

    @Override
    public Media[] newArray(int size) {
      return new Media[size];
    }
  };

  /**
   * id is the local row key and is left out of JSON output; uid identifies the media remotely.
   */
  @d6.a_2(serialize = false)
  public int id = 0;

  @c_2(alternate = "mediaid", value = "uid")
  @d6.a_2(serialize = true)
  public String uid;

  @c_2(alternate = "submission", value = "submissionid")
  @d6.a_2
  public String submission;

  @c_2(alternate = "imagename", value = "filename")
  @d6.a_2(serialize = true)
  public String filename;

  @c_2(alternate = "imagenote", value = "caption")
  @d6.a_2(serialize = true)
  public String caption;

  @c_2("media_type")
  @d6.a_2
  public String mediaType;

  /**
   * submitDate is left out of JSON output but can still be read from "submit_date" or
   * "datecreated".
   */
  @c_2(alternate = "datecreated", value = "submit_date")
  @d6.a_2(serialize = false)
  public ac.a_2 submitDate;

  @c_2(alternate = "imagepath", value = "url")
  @d6.a_2(serialize = true)
  public String url;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    a_2.d0(dest, uid);
    a_2.d0(dest, submission);
    a_2.d0(dest, filename);
    a_2.d0(dest, caption);
    a_2.d0(dest, mediaType);
    a_2.c0(dest, submitDate);
    a_2.d0(dest, url);
  }

  @Override
  public String toString() {
    return g_2.e(new StringBuilder("Media(")
            .append("id=")
            .append(id)
            .append(", uid=")
            .append(uid)
            .append(", submission=")
            .append(submission)
            .append(", filename=")
            .append(filename)
            .append(", caption=")
            .append(caption)
            .append(", mediaType=")
            .append(mediaType)
            .append(", submitDate=")
            .append(submitDate)
            .append(", url="),
        url, ")");
  }

}
