/*
 * Gson target for an event's place object: a name plus an EventLocation, which reuses the Location
 * fields through inheritance.
 */
package com.Galvinor.objects.facebookevent;

import com.google.gson.annotations.SerializedName;

/**
 * The place of a Facebook event.
 */
public class EventPlace {

    @SerializedName("name")
    private String name;
    /**
     * Null when the place has no location key, so check it before reading the address or
     * coordinates.
     */
    @SerializedName("location")
    private EventLocation location;

    public EventPlace() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EventLocation getLocation() {
        return location;
    }

    public void setLocation(EventLocation location) {
        this.location = location;
    }
}
