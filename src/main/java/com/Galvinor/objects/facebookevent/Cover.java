/*
 * Gson target for an event's cover object. source holds the image address and id holds the cover's
 * own id; both are null when the key is absent.
 */
package com.Galvinor.objects.facebookevent;

import com.google.gson.annotations.SerializedName;

/**
 * The cover image of a Facebook event.
 */
public class Cover {

    @SerializedName("id")
    private String id;
    @SerializedName("source")
    private String source;

    public Cover() {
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
