/*
 * Gson target for a post's place: id and name as strings, plus a nested Location that stays null
 * when the place object has no location key.
 */
package com.Galvinor.objects.facebookpost;

import com.google.gson.annotations.SerializedName;

/**
 * The place a Facebook post names.
 */
public class Place {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("location")
    private Location location;

    public Place() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
