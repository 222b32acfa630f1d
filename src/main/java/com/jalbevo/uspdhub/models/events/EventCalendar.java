package com.jalbevo.uspdhub.models.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the four event calls: the events asked for.
 */
public class EventCalendar {

    @SerializedName("Events")
    @Expose
    private List<Event> Events = new ArrayList<>();

    public List<Event> getEvents() {
        return Events;
    }

    public void setEvents(List<Event> events) {
        Events = events;
    }
}
