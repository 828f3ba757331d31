/*
 * Holds one beacon as Gson reads it from the back end's JSON. The annotated fields map JSON keys
 * onto differently named fields, for example "id" onto beacon_id, and the nested "schedules" array
 * becomes BeaconSchedule objects. The single schedule field carries the schedule picked out for
 * the current moment.
 */
package com.Galvinor.beacon.objects;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One beacon of the app: which advertisements it answers (uuid, major, minor, radius in metres) and its schedules; schedule is the one in force when it was read.
 */
public class Beacon {

    /**
     * The JSON key is "id", but the field and its accessors say beacon_id.
     */
    @SerializedName("id")
    private int beacon_id;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("major")
    private int major;
    @SerializedName("minor")
    private int minor;
    @SerializedName("radius")
    private int radius;
    /**
     * The two direction flags have getters but no setters, so only Gson or the full constructor
     * sets them.
     */
    @SerializedName("direction_in")
    private boolean direction_in;
    @SerializedName("direction_out")
    private boolean direction_out;
    @SerializedName("frequency")
    private int frequency;
    /**
     * Every schedule of the beacon, as sent. schedule below holds the one in force.
     */
    @SerializedName("schedules")
    private List<BeaconSchedule> schedulesList;
    private BeaconSchedule schedule;

    /**
     * Gson uses this no-argument constructor before filling fields from JSON.
     */
    public Beacon() {
    }

    /**
     * Sets every field except schedule, which stays null until setSchedule.
     */
    public Beacon(int beacon_id, String uuid, int major, int minor, int radius, boolean direction_in, boolean direction_out, int frequency, List<BeaconSchedule> schedulesList) {
        this.beacon_id = beacon_id;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.radius = radius;
        this.direction_in = direction_in;
        this.direction_out = direction_out;
        this.frequency = frequency;
        this.schedulesList = schedulesList;
    }

    public int getBeacon_id() {
        return beacon_id;
    }

    public void setBeacon_id(int beacon_id) {
        this.beacon_id = beacon_id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public List<BeaconSchedule> getSchedulesList() {
        return schedulesList;
    }

    public void setSchedulesList(List<BeaconSchedule> schedulesList) {
        this.schedulesList = schedulesList;
    }

    public BeaconSchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(BeaconSchedule schedule) {
        this.schedule = schedule;
    }

    public boolean isDirection_in() {
        return direction_in;
    }

    public boolean isDirection_out() {
        return direction_out;
    }
}
