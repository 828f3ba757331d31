/*
 * Holds the "next_url" value of a paged JSON response as a plain String.
 */
package com.Galvinor.objects.instagram;

import com.google.gson.annotations.SerializedName;

public class Pagination {

    /**
     * This is null when the response has no "next_url" key, so check it before using it.
     */
    @SerializedName("next_url")
    private String next_url;

    public Pagination() {
    }

    public Pagination(String next_url) {
        this.next_url = next_url;
    }

    public String getNext_url() {
        return next_url;
    }

    public void setNext_url(String next_url) {
        this.next_url = next_url;
    }
}
