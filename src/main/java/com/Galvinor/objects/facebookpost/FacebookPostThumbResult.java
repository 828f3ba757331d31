/*
 * Gson target for a Graph object that is read only for its image: id identifies the object and
 * source holds the image address, null when missing.
 */
package com.Galvinor.objects.facebookpost;

import com.google.gson.annotations.SerializedName;

/**
 * A Facebook object's full-size image (its source).
 */
public class FacebookPostThumbResult {

    @SerializedName("id")
    private String id;
    @SerializedName("source")
    private String source;

    public FacebookPostThumbResult() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
