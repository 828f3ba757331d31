/*
 * Gson target for the cursors inside a paging block, with after and before kept as plain strings.
 * It is Serializable so it can travel inside the Serializable Paging that holds it.
 */
package com.Galvinor.objects.facebookevent;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Graph's paging cursors.
 */
public class Cursors implements Serializable {

    @SerializedName("after")
    private String after;
    @SerializedName("before")
    private String before;

    public Cursors() {
    }

    public String getAfter() {
        return after;
    }

    public void setAfter(String after) {
        this.after = after;
    }

    public String getBefore() {
        return before;
    }

    public void setBefore(String before) {
        this.before = before;
    }
}
