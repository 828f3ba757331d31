/*
 * Holds one link of a Picasa feed as Gson reads it from JSON. The rel string names the link's
 * role, and href holds its address.
 */
package com.Galvinor.objects.picasa;

import com.google.gson.annotations.SerializedName;

/**
 * A link of a Picasa feed.
 */
public class Link {

    @SerializedName("rel")
    private String rel;
    @SerializedName("href")
    private String href;

    public Link() {
    }

    public String getRel() {
        return rel;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
