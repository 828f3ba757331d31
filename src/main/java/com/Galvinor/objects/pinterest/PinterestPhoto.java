/*
 * Holds the "pins" array of a response as a list of Pins; the list is null when the key is
 * missing.
 */
package com.Galvinor.objects.pinterest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PinterestPhoto {

    @SerializedName("pins")
    private List<Pins> pinsList;

    public PinterestPhoto() {
    }

    public PinterestPhoto(List<Pins> pinsList) {
        this.pinsList = pinsList;
    }

    public List<Pins> getPinsList() {
        return pinsList;
    }

    public void setPinsList(List<Pins> pinsList) {
        this.pinsList = pinsList;
    }
}
