/*
 * Gson data holder for one schedule entry: an id, start and end dates kept as raw strings, an
 * action id with its parameter object, and a list of hour entries. Nothing here parses or checks
 * the dates, so callers get exactly the strings the JSON supplied.
 */
package com.Galvinor.beacon.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeaconSchedule {
    /**
     * Primitive int fields stay 0 when their JSON key is missing, so a 0 id cannot be told apart
     * from an absent one.
     */
    @SerializedName("schedule_id")
    private int schedule_id;
    @SerializedName("start_date")
    private String start_date;
    @SerializedName("end_date")
    private String end_date;
    @SerializedName("action_id")
    private int action_id;
    @SerializedName("action_params")
    private BeaconScheduleActionParam beaconScheduleActionParam;
    @SerializedName("hours")
    private List<BeaconScheduleHour> scheduleHourList;
    /**
     * Has no SerializedName and is not set by the full constructor, so it is filled only through
     * setScheduleHour or by a JSON key that matches the field naming of the Gson instance in use.
     */
    private BeaconScheduleHour scheduleHour;

    public BeaconSchedule() {
    }

    public BeaconSchedule(int schedule_id, String start_date, String end_date, int action_id, BeaconScheduleActionParam beaconScheduleActionParam, List<BeaconScheduleHour> scheduleHourList) {
        this.schedule_id = schedule_id;
        this.start_date = start_date;
        this.end_date = end_date;
        this.action_id = action_id;
        this.beaconScheduleActionParam = beaconScheduleActionParam;
        this.scheduleHourList = scheduleHourList;
    }

    public int getSchedule_id() {
        return schedule_id;
    }

    public void setSchedule_id(int schedule_id) {
        this.schedule_id = schedule_id;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public int getAction_id() {
        return action_id;
    }

    public void setAction_id(int action_id) {
        this.action_id = action_id;
    }

    public BeaconScheduleActionParam getBeaconScheduleActionParam() {
        return beaconScheduleActionParam;
    }

    public void setBeaconScheduleActionParam(BeaconScheduleActionParam beaconScheduleActionParam) {
        this.beaconScheduleActionParam = beaconScheduleActionParam;
    }

    /**
     * Returns the list held by this object, so changes made through it show in this schedule.
     */
    public List<BeaconScheduleHour> getScheduleHourList() {
        return scheduleHourList;
    }

    public void setScheduleHourList(List<BeaconScheduleHour> scheduleHourList) {
        this.scheduleHourList = scheduleHourList;
    }

    public BeaconScheduleHour getScheduleHour() {
        return scheduleHour;
    }

    public void setScheduleHour(BeaconScheduleHour scheduleHour) {
        this.scheduleHour = scheduleHour;
    }
}
