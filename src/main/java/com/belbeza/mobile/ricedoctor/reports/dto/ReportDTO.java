/*
 * Flattens a Report into a transfer object whose coordinates and accuracy are text rather than
 * numbers. The Report constructor copies the report's text fields and dates as they are and stores
 * its selection data as selections. It turns the four numeric location values into six-decimal
 * US-format strings through the two format helpers. It puts a fixed phone value in when the
 * contact phone is empty. The no-argument constructor, with the getters and setters, lets the
 * fields be filled one at a time instead.
 */
package com.belbeza.mobile.ricedoctor.reports.dto;

import android.annotation.SuppressLint;
import android.support.v4.media.a_2;

import com.belbeza.mobile.ricedoctor.reports.model.Report;

import app.text.StringUtils;

import java.util.Date;
import java.util.Locale;

public class ReportDTO {

    /**
     * The report's id, image URIs and both send flags are not copied, so a DTO holds only the
     * values set in this constructor.
     */
    public ReportDTO(Report report) {
        setUid(report.getUid());
        setProblem(report.getProblem());
        setVariety(report.getVariety());
        setField(report.getField());
        setLocation(report.getLocation());
        setTreatments(report.getTreatments());
        setComments(report.getComments());
        setSelections(report.getSelectionData());
        // A missing coordinate and a real -1 stay distinct: a null latitude gives "-1", while a
        // stored -1.0 gives "-1.000000".
        setLatitude(formatDouble(report.getLatitude()));
        setLongitude(formatDouble(report.getLongitude()));
        setAltitude(formatDouble(report.getAltitude()));
        // Accuracy goes through formatFloat, which maps only null to "-1".
        setAccuracy(formatFloat(report.getAccuracy()));
        setContactName(report.getContactName());
        setContactEmail(report.getContactEmail());
        setContactPhone(report.getContactPhone());
        setContactRole(report.getContactRole());
        setUserAgent(report.getUserAgent());
        setDeviceIdentifier(report.getDeviceIdentifier());
        setCreated(report.getCreated());
        setSubmitted(report.getSubmitted());
        // Runs after setContactPhone, so it tests the value copied from the report rather than an
        // unset field.
        if (StringUtils.isEmpty(contactPhone)) {
            // placeholder phone number when none was given
            contactPhone = "000-0000";
        }
    }

    public ReportDTO() {
        // allow a no args constructor
    }

    /**
     * A null or NaN value becomes "-1". Otherwise it uses six decimals, so 12.5 becomes
     * "12.500000", always with a decimal point (Locale.US), whatever the device's locale.
     */
    @SuppressLint("DefaultLocale")
    private String formatDouble(Double value) {
        return (value == null || Double.isNaN(value)) ? "-1" : String.format(Locale.US, "%f", value);
    }

    /**
     * Same output form as formatDouble, but only null maps to "-1". A NaN float reaches
     * String.format, which prints "NaN", and 4.5f becomes "4.500000".
     */
    private String formatFloat(Float value) {
        return (value == null) ? "-1" : String.format(Locale.US, "%f", value);
    }

    /**
     * Text values copied straight from the Report; selections holds the report's selection data
     * string.
     */
    private String uid;
    private String problem;
    private String variety;
    private String field;
    private String location;
    private String treatments;
    private String comments;
    private String selections;

    /**
     * Location values kept as formatted strings, "-1" for any the report lacked.
     */
    private String latitude;
    private String longitude;
    private String altitude;
    private String accuracy;

    private String contactName;
    private String contactEmail;
    private String contactPhone;
    private String contactRole;

    private String userAgent;
    private String deviceIdentifier;

    /**
     * Hold the same Date objects the Report returned, not copies, so changing one through
     * Date.setTime shows in both.
     */
    private Date created;
    private Date submitted;


    public String getAccuracy() {
        return accuracy;
    }

    public String getAltitude() {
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

    public String getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getProblem() {
        return problem;
    }

    public String getSelections() {
        return selections;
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

    /**
     * The setters store strings as given, with no parsing. The "-1" and six-decimal forms
     * therefore hold only for DTOs built from a Report.
     */
    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setAltitude(String altitude) {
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

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public void setSelections(String selections) {
        this.selections = selections;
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
        return "ReportDTO[" + a_2.m("uid=").append(uid).toString() + "]";
    }

}
