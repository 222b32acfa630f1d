/*
 * Holds one event as Gson reads it, with every value kept as text. StartDate and EndDate are the
 * server's strings with no parsing, so any date handling, and the format it expects, belongs to
 * the caller. Status has a getter but no setter, so only the JSON can set it.
 */
package com.jalbevo.uspdhub.models.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One event of a business.
 */
public class Event {

    @SerializedName("EventID")
    @Expose
    private String EventID;
    @SerializedName("ProfileID")
    @Expose
    private String ProfileID;
    @SerializedName("EventTitle")
    @Expose
    private String EventTitle;
    /**
     * Stored exactly as received; nothing here strips or escapes markup, so whatever shows it
     * decides how it is rendered.
     */
    @SerializedName("EventDescription")
    @Expose
    private String EventDescription;
    /**
     * Kept as text, so a null or badly formed date passes through unchanged and no
     * start-before-end order is enforced.
     */
    @SerializedName("StartDate")
    @Expose
    private String StartDate;
    @SerializedName("EndDate")
    @Expose
    private String EndDate;

    /**
     * What the sync did to this item since the last sync (Constants.NEW, UPDATE or DELETE); a
     * deleted item is removed from the database. Absent in plain list replies.
     */
    @SerializedName("Status")
    @Expose
    private String Status;

    public String getEventID() {
        return EventID;
    }

    /**
     * Setters replace values without checks, so an event's ID can be changed after Gson has filled
     * it.
     */
    public void setEventID(String eventID) {
        EventID = eventID;
    }

    public String getProfileID() {
        return ProfileID;
    }

    public void setProfileID(String profileID) {
        ProfileID = profileID;
    }

    public String getEventTitle() {
        return EventTitle;
    }

    public void setEventTitle(String eventTitle) {
        EventTitle = eventTitle;
    }

    public String getEventDescription() {
        return EventDescription;
    }

    public void setEventDescription(String eventDescription) {
        EventDescription = eventDescription;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getStatus() {
        return Status;
    }
}
