/*
 * Gson target for the low_resolution entry of Images; only the url key is read, and any other key
 * is ignored.
 */
package com.Galvinor.objects.instagram;

import com.google.gson.annotations.SerializedName;

/**
 * The small image of an Instagram medium.
 */
public class Low_resolution {

    @SerializedName("url")
    private String url;

    public Low_resolution() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
