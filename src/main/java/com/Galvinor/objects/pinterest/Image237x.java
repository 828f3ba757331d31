/*
 * Holds the URL of a pin's image, which Gson reads from the "url" key; nothing here checks or
 * changes it.
 */
package com.Galvinor.objects.pinterest;

import com.google.gson.annotations.SerializedName;

/**
 * A pin's image, 237 pixels wide.
 */
public class Image237x {

    @SerializedName("url")
    private String url;

    public Image237x() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
