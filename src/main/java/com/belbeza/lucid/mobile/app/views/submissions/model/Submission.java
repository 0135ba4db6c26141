/*
 * Room entity and Gson model for a submission, also Parcelable: it holds species, message, image
 * count, selections, location and contact details. Unset coordinates stay -1 so hasLocation can
 * tell them apart, and both Parcel methods must keep one field order. Column names and types must
 * match the Submission layout in SubmissionsDatabase_Impl.
 */
package com.belbeza.lucid.mobile.app.views.submissions.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.a_2;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

@Entity
public class Submission implements Parcelable {

  public static final Creator<Submission> CREATOR = new Creator<Submission>() {
    @Override
    public Submission createFromParcel(Parcel in) {
      final Submission submission = new Submission();
      // Read in writeToParcel's order, including the two doubles after selections; any mismatch
      // corrupts every later field.
      submission.id = in.readInt();
      submission.uid = a_2.Q(in);
      submission.species = a_2.Q(in);
      submission.message = a_2.Q(in);
      submission.images = in.readInt();
      submission.selections = a_2.Q(in);
      submission.latitude = in.readDouble();
      submission.longitude = in.readDouble();
      submission.contactEmail = a_2.Q(in);
      submission.contactName = a_2.Q(in);
      submission.deviceIdentifier = a_2.Q(in);
      submission.userAgent = a_2.Q(in);
      submission.submitDate = a_2.P(in);

      return submission;
    }

    @Override
    public Submission[] newArray(int size) {
      return new Submission[size];
    }
  };

  @PrimaryKey(autoGenerate = true)
  @Expose(serialize = false)
  public int id = 0;

  /**
   * Reads uid or submissionid from JSON and always writes uid, separate from the local id.
   */
  @SerializedName(alternate = "submissionid", value = "uid")
  @Expose
  public String uid;

  /**
   * Sent as pestname, while pestname or species is accepted on input.
   */
  @SerializedName(alternate = "species", value = "pestname")
  @Expose
  public String species;

  /**
   * Sent as comment; either comment or message is read.
   */
  @SerializedName(alternate = "message", value = "comment")
  @Expose
  public String message;

  /**
   * The 0 default and defaultValue = "0" keep a missing count at zero both in objects and in rows;
   * the schema check expects that same default.
   */
  @SerializedName(value = "images")
  @Expose(serialize = true)
  @ColumnInfo(defaultValue = "0")
  public int images = 0;

  /**
   * Read from JSON but never sent back.
   */
  @SerializedName(value = "selections")
  @Expose(serialize = false)
  public String selections;

  /**
   * Sent as lat and long; -1 left on either axis makes hasLocation false.
   */
  @SerializedName(alternate = "latitude", value = "lat")
  @Expose
  public double latitude = -1;

  @SerializedName(alternate = "longitude", value = "long")
  @Expose
  public double longitude = -1;

  @Expose
  @ColumnInfo(name = "contact_email")
  public String contactEmail;

  @Expose
  @ColumnInfo(name = "contact_name")
  public String contactName;

  @Expose
  @ColumnInfo(name = "device_identifier")
  public String deviceIdentifier;

  @Expose
  @ColumnInfo(name = "user_agent")
  public String userAgent;

  @SerializedName(alternate = "datecreated", value = "submit_date")
  @Expose(serialize = false)
  @ColumnInfo(name = "submit_date")
  public DateTime submitDate;

  // -1 marks a coordinate that was not set
  public boolean hasLocation() {
    // Example: latitude 52.1 with longitude still -1 gives false.
    return latitude != -1 && longitude != -1;
  }

  public boolean hasContact() {
    // Needs both name and email; only null is checked, so empty strings count as present.
    return contactName != null && contactEmail != null;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(id);
    a_2.d0(out, uid);
    a_2.d0(out, species);
    a_2.d0(out, message);
    out.writeInt(images);
    a_2.d0(out, selections);
    out.writeDouble(latitude);
    out.writeDouble(longitude);
    a_2.d0(out, contactEmail);
    a_2.d0(out, contactName);
    a_2.d0(out, deviceIdentifier);
    a_2.d0(out, userAgent);
    a_2.c0(out, submitDate);
  }

  @Override
  public String toString() {
    return new StringBuilder("Submission(")
        .append("id=").append(id)
        .append(", uid=").append(uid)
        .append(", species=").append(species)
        .append(", message=").append(message)
        .append(", images=").append(images)
        .append(", selections=").append(selections)
        .append(", latitude=").append(latitude)
        .append(", longitude=").append(longitude)
        .append(", contactEmail=").append(contactEmail)
        .append(", contactName=").append(contactName)
        .append(", deviceIdentifier=").append(deviceIdentifier)
        .append(", userAgent=").append(userAgent)
        .append(", submitDate=").append(submitDate)
        .append(")").toString();
  }

}
