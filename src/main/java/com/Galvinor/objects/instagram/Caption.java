/*
 * Gson target for a medium's caption object. text and created_time are kept as raw strings, and
 * both are null when absent.
 */
package com.Galvinor.objects.instagram;

import com.google.gson.annotations.SerializedName;

/**
 * The caption of an Instagram medium.
 */
public class Caption {

    @SerializedName("text")
    private String text;
    @SerializedName("created_time")
    private String created_time;

    public Caption() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }
}
