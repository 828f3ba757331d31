/*
 * Plain Gson data holder for a beacon list response: a change flag, the date of that change and
 * the beacons themselves, each mapped from a snake_case JSON key.
 */
package com.Galvinor.beacon.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeaconResult {
    @SerializedName("change_date")
    private String change_date;
    @SerializedName("change")
    private Boolean change;
    @SerializedName("beacons")
    private List<Beacon> beaconList;

    public BeaconResult() {
    }

    public BeaconResult(String change_date, Boolean change, List<Beacon> beaconList) {
        this.change_date = change_date;
        this.change = change;
        this.beaconList = beaconList;
    }

    public String getChange_date() {
        return change_date;
    }

    public void setChange_date(String change_date) {
        this.change_date = change_date;
    }

    /**
     * Returns the boxed Boolean, so it is null when the JSON had no change key, and unboxing it in
     * a condition would then throw.
     */
    public Boolean isChange() {
        return change;
    }

    public void setChange(Boolean change) {
        this.change = change;
    }

    public List<Beacon> getBeaconList() {
        return beaconList;
    }

    public void setBeaconList(List<Beacon> beaconList) {
        this.beaconList = beaconList;
    }
}
