/*
 * Holds one page of an Instagram-style JSON response. The "data" array is bound to a list of
 * Instagram items, and "pagination" is bound to a Pagination object that carries the next page's
 * URL.
 */
package com.Galvinor.objects.instagram;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InstagramResult implements Serializable {

    /**
     * Gson fills these fields after calling the no-argument constructor, so a key missing from the
     * JSON leaves its field null.
     */
    @SerializedName("data")
    private List<Instagram> instagramList;
    @SerializedName("pagination")
    private Pagination pagination;

    public InstagramResult() {
    }

    public InstagramResult(List<Instagram> instagramList, Pagination pagination) {
        this.instagramList = instagramList;
        this.pagination = pagination;
    }

    public List<Instagram> getInstagramList() {
        return instagramList;
    }

    public void setInstagramList(List<Instagram> instagramList) {
        this.instagramList = instagramList;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

}
