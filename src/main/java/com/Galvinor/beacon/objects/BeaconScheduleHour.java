package com.Galvinor.beacon.objects;

import com.google.gson.annotations.SerializedName;

/**
 * One opening slot of a beacon schedule: a day (1 Monday to 7 Sunday, as Utils.intDayOfWeek) and its start and end hours as "HH:mm".
 */
public class BeaconScheduleHour {

    @SerializedName("day")
    private int day;
    @SerializedName("start_hour")
    private String start_hour;
    @SerializedName("end_hour")
    private String end_hour;

    public BeaconScheduleHour() {
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getStart_hour() {
        return start_hour;
    }

    public void setStart_hour(String start_hour) {
        this.start_hour = start_hour;
    }

    public String getEnd_hour() {
        return end_hour;
    }

    public void setEnd_hour(String end_hour) {
        this.end_hour = end_hour;
    }
}
