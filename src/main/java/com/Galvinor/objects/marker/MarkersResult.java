/*
 * Binds a JSON object holding an "icon" string and a "markers" array, giving the icon value beside
 * the parsed list of Markers records.
 */
package com.Galvinor.objects.marker;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MarkersResult{

    @SerializedName("icon")
    private String icon;
    /**
     * This is null rather than empty when the JSON has no "markers" key, so code that iterates
     * over the list needs a null check first.
     */
    @SerializedName("markers")
    private List<Markers> markersList;

    public MarkersResult() {
    }

    public MarkersResult(String icon, List<Markers> markersList) {
        this.icon = icon;
        this.markersList = markersList;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<Markers> getMarkersList() {
        return markersList;
    }

    public void setMarkersList(List<Markers> markersList) {
        this.markersList = markersList;
    }
}
