/*
 * Gson target for a medium's images object. It maps two size entries to separate classes that each
 * hold only a url; Gson ignores any other size key in the JSON.
 */
package com.Galvinor.objects.instagram;

import com.google.gson.annotations.SerializedName;

/**
 * The sizes of an Instagram medium.
 */
public class Images {

    @SerializedName("standard_resolution")
    private Standard_resolution standard_resolution;
    /**
     * Null when the JSON has no low_resolution entry; the same holds for standard_resolution.
     */
    @SerializedName("low_resolution")
    private Low_resolution low_resolution;

    public Images() {
    }

    public Standard_resolution getStandard_resolution() {
        return standard_resolution;
    }

    public void setStandard_resolution(Standard_resolution standard_resolution) {
        this.standard_resolution = standard_resolution;
    }

    public Low_resolution getLow_resolution() {
        return low_resolution;
    }

    public void setLow_resolution(Low_resolution low_resolution) {
        this.low_resolution = low_resolution;
    }
}
