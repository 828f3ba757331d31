/*
 * Holds the URL of one thumbnail, which Gson reads from the "url" key and the getter returns
 * unchanged.
 */
package com.Galvinor.objects.picasa;

import com.google.gson.annotations.SerializedName;

/**
 * One thumbnail of a Picasa entry.
 */
public class Media$thumbnail {

    @SerializedName("url")
    private String url;

    public Media$thumbnail() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
