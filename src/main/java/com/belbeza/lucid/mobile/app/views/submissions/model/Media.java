/*
 * Room entity and Gson model for one Media row, also passed between Android components as a
 * Parcelable. Its columns must stay in step with the Media layout checked in
 * SubmissionsDatabase_Impl, and createFromParcel must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.belbeza.lucid.mobile.app.views.submissions.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.a_2;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import b0.g_2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.io.Serializable;

@Entity
public class Media implements Parcelable, Serializable {

  public static final Creator<Media> CREATOR = new Creator<Media>() {
    @Override
    public Media createFromParcel(Parcel in) {
      final Media media = new Media();
      // Read order mirrors writeToParcel; moving one field on either side shifts every later
      // value.
      media.id = in.readInt();
      media.uid = a_2.Q(in);
      media.submission = a_2.Q(in);
      media.filename = a_2.Q(in);
      media.caption = a_2.Q(in);
      media.mediaType = a_2.Q(in);
      media.submitDate = a_2.P(in);
      media.url = a_2.Q(in);
      return media;
    }

    @Override
    public Media[] newArray(int size) {
      return new Media[size];
    }
  };

  @PrimaryKey(autoGenerate = true)
  @Expose(serialize = false)
  public int id = 0;

  /**
   * JSON may carry this as uid or mediaid; output always uses uid.
   */
  @SerializedName(alternate = "mediaid", value = "uid")
  @Expose(serialize = true)
  public String uid;

  /**
   * Written as submissionid, while submission is also accepted on input.
   */
  @SerializedName(alternate = "submission", value = "submissionid")
  @Expose
  public String submission;

  @SerializedName(alternate = "imagename", value = "filename")
  @Expose(serialize = true)
  public String filename;

  @SerializedName(alternate = "imagenote", value = "caption")
  @Expose(serialize = true)
  public String caption;

  @SerializedName("media_type")
  @Expose
  @ColumnInfo(name = "media_type")
  public String mediaType;

  /**
   * Accepted as submit_date or datecreated but never serialized back.
   */
  @SerializedName(alternate = "datecreated", value = "submit_date")
  @Expose(serialize = false)
  @ColumnInfo(name = "submit_date")
  public DateTime submitDate;

  @SerializedName(alternate = "imagepath", value = "url")
  @Expose(serialize = true)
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
