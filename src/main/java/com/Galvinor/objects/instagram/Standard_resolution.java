/*
 * Gson target for the standard_resolution entry of Images; only the url key is read, and any other
 * key is ignored.
 */
package com.Galvinor.objects.instagram;

import com.google.gson.annotations.SerializedName;

/**
 * The large image of an Instagram medium.
 */
public class Standard_resolution {

    @SerializedName("url")
    private String url;

    public Standard_resolution() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
