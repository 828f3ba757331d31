/*
 * Gson target for a Graph paging block. It is Serializable, together with its Cursors, so it can
 * be stored in a Bundle or an Intent.
 */
package com.Galvinor.objects.facebookevent;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Graph's paging block: the cursors and the next and previous pages' URLs.
 */
public class Paging implements Serializable {

    @SerializedName("cursors")
    private Cursors cursors;
    /**
     * next and previous hold full page addresses as strings; each is null when its key is absent
     * from the response.
     */
    @SerializedName("next")
    private String next;
    @SerializedName("previous")
    private String previous;

    public Paging() {
    }

    public Cursors getCursors() {
        return cursors;
    }

    public void setCursors(Cursors cursors) {
        this.cursors = cursors;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getPrevious() {
        return previous;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }
}
