/*
 * Holds one board as Gson reads it from JSON. The href, name and src fields map to keys of the
 * same names, and the getters return them unchanged. Any field whose key is absent from the JSON
 * stays null.
 */
package com.Galvinor.objects.pinterest;

import com.google.gson.annotations.SerializedName;

/**
 * One board of a Pinterest user: its link, name and cover.
 */
public class PinterestAlbum {

    @SerializedName("href")
    private String href;
    @SerializedName("name")
    private String name;
    @SerializedName("src")
    private String src;

    public PinterestAlbum() {
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
