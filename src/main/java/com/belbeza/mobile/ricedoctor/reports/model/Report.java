/*
 * Describes one field report as both an ORMLite row of the "report" table and an Android
 * Parcelable, so the same object is loaded from the database and passed between components. Each
 * annotated field maps to the column named by its matching constant. sendLocationData has no
 * column and exists only in memory and in parcels. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order: they encode missing numbers and dates as -1 and
 * booleans as single bytes, and decode them back. A few query methods derive state from fields:
 * saved from the id, located from the coordinates, photographed from the image URIs and submitted
 * from the submitted date.
 */
package com.belbeza.mobile.ricedoctor.reports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.core.model.BaseModel;
import com.belbeza.mobile.ricedoctor.reports.dao.ReportDaoImpl;

import java.util.Date;

import logging.Logger;

/**
 * daoClass makes ORMLite build ReportDaoImpl whenever a DAO for this class is requested, which is
 * the object the database helper's getReportDao receives.
 */
@DatabaseTable(daoClass = ReportDaoImpl.class, tableName = "report")
public class Report extends BaseModel implements Parcelable {

    public static final String UID_COLUMN = "uid";
    public static final String PROBLEM_COLUMN = "problem";
    public static final String VARIETY_COLUMN = "variety";

    public static final String FIELD_COLUMN = "field";
    public static final String LOCATION_COLUMN = "location";

    public static final String TREATMENTS_COLUMN = "treatments";
    public static final String COMMENTS_COLUMN = "comments";
    public static final String SELECTION_DATA_COLUMN = "selection_data";
    public static final String SEND_SELECTION_DATA_COLUMN = "send_selection_data";

    public static final String LATITUDE_COLUMN = "latitude";
    public static final String LONGITUDE_COLUMN = "longitude";
    public static final String ALTITUDE_COLUMN = "altitude";
    public static final String ACCURACY_COLUMN = "accuracy";

    public static final String CONTACT_NAME_COLUMN = "contact_name";
    public static final String CONTACT_EMAIL_COLUMN = "contact_email";
    public static final String CONTACT_PHONE_COLUMN = "contact_phone";
    public static final String CONTACT_ROLE_COLUMN = "contact_role";

    public static final String IMAGE_1_URI_COLUMN = "image_1_uri";
    public static final String IMAGE_2_URI_COLUMN = "image_2_uri";
    public static final String IMAGE_3_URI_COLUMN = "image_3_uri";

    public static final String USER_AGENT_COLUMN = "user_agent";
    public static final String DEVICE_IDENTIFIER_COLUMN = "device_identifier";

    public static final String CREATED_COLUMN = "created";
    public static final String SUBMITTED_COLUMN = "submitted";

    @DatabaseField(columnName = UID_COLUMN)
    private String uid;

    @DatabaseField(columnName = PROBLEM_COLUMN)
    private String problem;

    @DatabaseField(columnName = VARIETY_COLUMN)
    private String variety;

    @DatabaseField(columnName = FIELD_COLUMN)
    private String field;

    @DatabaseField(columnName = LOCATION_COLUMN)
    private String location;

    @DatabaseField(columnName = TREATMENTS_COLUMN)
    private String treatments;

    @DatabaseField(columnName = COMMENTS_COLUMN)
    private String comments;

    /**
     * A boxed Boolean, so a row may hold null here. writeToParcel writes null as false, so it
     * reads back as false.
     */
    @DatabaseField(columnName = SEND_SELECTION_DATA_COLUMN)
    private Boolean sendSelectionData;

    @DatabaseField(columnName = SELECTION_DATA_COLUMN)
    private String selectionData;

    private boolean sendLocationData;

    /**
     * Boxed, so a row may hold null; hasLocationData needs both latitude and longitude non-null.
     */
    @DatabaseField(columnName = LATITUDE_COLUMN)
    private Double latitude;

    @DatabaseField(columnName = LONGITUDE_COLUMN)
    private Double longitude;

    @DatabaseField(columnName = ALTITUDE_COLUMN)
    private Double altitude;

    /**
     * A Float, not a Double, so it is parcelled with writeFloat and readFloat while the
     * coordinates use the double calls.
     */
    @DatabaseField(columnName = ACCURACY_COLUMN)
    private Float accuracy;

    @DatabaseField(columnName = CONTACT_NAME_COLUMN)
    private String contactName;

    @DatabaseField(columnName = CONTACT_EMAIL_COLUMN)
    private String contactEmail;

    @DatabaseField(columnName = CONTACT_PHONE_COLUMN)
    private String contactPhone;

    @DatabaseField(columnName = CONTACT_ROLE_COLUMN)
    private String contactRole;

    /**
     * Up to three photo URIs kept as strings; hasPhotos is true when any one of them is non-null.
     */
    @DatabaseField(columnName = IMAGE_1_URI_COLUMN)
    private String image1Uri;

    @DatabaseField(columnName = IMAGE_2_URI_COLUMN)
    private String image2Uri;

    @DatabaseField(columnName = IMAGE_3_URI_COLUMN)
    private String image3Uri;

    @DatabaseField(columnName = USER_AGENT_COLUMN)
    private String userAgent;

    @DatabaseField(columnName = DEVICE_IDENTIFIER_COLUMN)
    private String deviceIdentifier;

    /**
     * Parcelled as epoch milliseconds taken from getTime.
     */
    @DatabaseField(columnName = CREATED_COLUMN)
    private Date created;

    /**
     * A non-null value is what isSubmitted reports as submitted.
     */
    @DatabaseField(columnName = SUBMITTED_COLUMN)
    private Date submitted;

    /**
     * No-argument constructor that ORMLite uses to create objects for loaded rows.
     */
    public Report() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. Parcel values carry no names, so
     * adding, removing or moving a field on one side only shifts every later read.
     */
    public Report(Parcel in) {
        setId(in.readInt());
        setUid(in.readString());
        setProblem(in.readString());
        setVariety(in.readString());
        setField(in.readString());
        setLocation(in.readString());
        setTreatments(in.readString());
        setComments(in.readString());
        // Any byte other than 1 reads as false, for this flag and for sendLocationData below.
        setSendSelectionData(in.readByte() == 1);
        setSelectionData(in.readString());
        setSendLocationData(in.readByte() == 1);
        // Missing coordinates are written as -1.0 and read back as null (below).
        setLatitude(in.readDouble());
        setLongitude(in.readDouble());
        setAltitude(in.readDouble());
        setAccuracy(in.readFloat());
        // All four reads happen before these checks because each read advances the parcel
        // position. The checks compare values, so a real reading of exactly -1.0 (or accuracy
        // -1.0f) is also turned into null.
        if (getLatitude() == -1.0) setLatitude(null);
        if (getLongitude() == -1.0) setLongitude(null);
        if (getAltitude() == -1.0) setAltitude(null);
        if (getAccuracy() == -1.0f) setAccuracy(null);
        setContactName(in.readString());
        setContactEmail(in.readString());
        setContactPhone(in.readString());
        setContactRole(in.readString());
        setImage1Uri(in.readString());
        setImage2Uri(in.readString());
        setImage3Uri(in.readString());
        setUserAgent(in.readString());
        setDeviceIdentifier(in.readString());
        // -1 marks a date that was not set when written
        long createdTime = in.readLong();
        // Example: a written 1000 reads back as new Date(1000). A written -1 gives null, and so
        // does a real date exactly 1 ms before the epoch.
        setCreated(createdTime != -1 ? new Date(createdTime) : null);
        long submittedTime = in.readLong();
        setSubmitted(submittedTime != -1 ? new Date(submittedTime) : null);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild Report objects from a
     * parcel; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<Report> CREATOR = new Parcelable.Creator<Report>() {
        @Override
        public Report createFromParcel(Parcel in) {
            return new Report(in);
        }

        @Override
        public Report[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Creator contract expects.
            return new Report[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because writeToParcel writes no file descriptors.
        return 0;
    }

    public Float getAccuracy() {
        return accuracy;
    }

    public Double getAltitude() {
        return altitude;
    }

    public String getComments() {
        return comments;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContactRole() {
        return contactRole;
    }

    public Date getCreated() {
        return created;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public String getField() {
        return field;
    }

    public String getImage1Uri() {
        return image1Uri;
    }

    public String getImage2Uri() {
        return image2Uri;
    }

    public String getImage3Uri() {
        return image3Uri;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getProblem() {
        return problem;
    }

    public String getSelectionData() {
        return selectionData;
    }

    /**
     * Primitive boolean, unlike getSendSelectionData, which can return null.
     */
    public boolean getSendLocationData() {
        return sendLocationData;
    }

    /**
     * May return null when the column holds NULL. Unboxing it then throws NullPointerException,
     * while Boolean.TRUE.equals, as used in writeToParcel, treats null as false.
     */
    public Boolean getSendSelectionData() {
        return sendSelectionData;
    }

    public Date getSubmitted() {
        return submitted;
    }

    public String getTreatments() {
        return treatments;
    }

    public String getUid() {
        return uid;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getVariety() {
        return variety;
    }

    public boolean hasBeenSaved() {
        // True only for ids above 0. A Report read from a parcel keeps whatever id was written, so
        // a parcelled copy of a saved report still counts as saved.
        return (getId() > 0);
    }

    public boolean hasLocationData() {
        // Altitude and accuracy are not required, and sendLocationData is not consulted.
        return latitude != null && longitude != null;
    }

    public boolean hasPhotos() {
        // Any single non-null URI is enough; only null is tested, so an empty string counts as a
        // photo.
        boolean hasPhotos = image1Uri != null || image2Uri != null || image3Uri != null;
        return hasPhotos;
    }

    public boolean isSubmitted() {
        // Depends only on the submitted date being non-null.
        return submitted != null;
    }

    public void setAccuracy(Float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setContactRole(String contactRole) {
        this.contactRole = contactRole;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setImage1Uri(String image1Uri) {
        this.image1Uri = image1Uri;
    }

    public void setImage2Uri(String image2Uri) {
        this.image2Uri = image2Uri;
    }

    public void setImage3Uri(String image3Uri) {
        this.image3Uri = image3Uri;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public void setSelectionData(String selectionData) {
        this.selectionData = selectionData;
    }

    public void setSendLocationData(boolean sendLocationData) {
        this.sendLocationData = sendLocationData;
    }

    public void setSendSelectionData(Boolean sendSelectionData) {
        this.sendSelectionData = sendSelectionData;
    }

    public void setSubmitted(Date submitted) {
        this.submitted = submitted;
    }

    public void setTreatments(String treatments) {
        this.treatments = treatments;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setVariety(String variety) {
        this.variety = variety;
    }

    @Override
    public String toString() {
        // Lists every field, including the id and sendLocationData, in declaration order; null
        // values print as "null".
        return "Report[id=" + getId() + ",uid=" + uid +
                ",problem=" + problem +
                ",variety=" + variety +
                ",field=" + field +
                ",location=" + location +
                ",treatments=" + treatments +
                ",comments=" + comments +
                ",sendSelectionData=" + sendSelectionData +
                ",selectionData=" + selectionData +
                ",sendLocationData=" + sendLocationData +
                ",latitude=" + latitude +
                ",longitude=" + longitude +
                ",altitude=" + altitude +
                ",accuracy=" + accuracy +
                ",contactName=" + contactName +
                ",contactEmail=" + contactEmail +
                ",contactPhone=" + contactPhone +
                ",contactRole=" + contactRole +
                ",image1Uri=" + image1Uri +
                ",image2Uri=" + image2Uri +
                ",image3Uri=" + image3Uri +
                ",userAgent=" + userAgent +
                ",deviceIdentifier=" + deviceIdentifier +
                ",created=" + created +
                ",submitted=" + submitted +
                "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination is logged and skipped rather than thrown, so nothing is written.
        if (dest == null) {
            Logger.warn("Attempting to write parcel to null dest!");
        } else {
            // Write order is the read order of the Parcel constructor, so the two must change
            // together.
            dest.writeInt(getId());
            dest.writeString(getUid());
            dest.writeString(getProblem());
            dest.writeString(getVariety());
            dest.writeString(getField());
            dest.writeString(getLocation());
            dest.writeString(getTreatments());
            dest.writeString(getComments());
            // Boolean.TRUE.equals avoids unboxing the possibly null sendSelectionData.
            dest.writeByte((byte) (Boolean.TRUE.equals(getSendSelectionData()) ? 1 : 0));
            dest.writeString(getSelectionData());
            dest.writeByte((byte) (getSendLocationData() ? 1 : 0));
            // null becomes the -1.0 sentinel that the Parcel constructor turns back into null; for
            // example, latitude 12.5 is written as 12.5 and a null latitude as -1.0.
            dest.writeDouble(getLatitude() != null ? getLatitude() : -1.0);
            dest.writeDouble(getLongitude() != null ? getLongitude() : -1.0);
            dest.writeDouble(getAltitude() != null ? getAltitude() : -1.0);
            // writeFloat matches the readFloat on the reading side. A width mismatch would
            // misalign every later value.
            dest.writeFloat(getAccuracy() != null ? getAccuracy() : -1.0f);
            dest.writeString(getContactName());
            dest.writeString(getContactEmail());
            dest.writeString(getContactPhone());
            dest.writeString(getContactRole());
            dest.writeString(getImage1Uri());
            dest.writeString(getImage2Uri());
            dest.writeString(getImage3Uri());
            dest.writeString(getUserAgent());
            dest.writeString(getDeviceIdentifier());
            // Dates go out as epoch milliseconds, with -1 for null.
            dest.writeLong(getCreated() != null ? getCreated().getTime() : -1);
            dest.writeLong(getSubmitted() != null ? getSubmitted().getTime() : -1);
        }
    }

}
