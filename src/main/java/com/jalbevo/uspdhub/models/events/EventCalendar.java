package com.jalbevo.uspdhub.models.events;

/**
 * Reply of the four event calls: the events asked for.
 */
public class EventCalendar {
}
