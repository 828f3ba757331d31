/*
 * Wraps one page of decoded posts: Gson maps the JSON "data" array to a list of FacebookPost and
 * "paging" to the shared Paging type.
 */
package com.Galvinor.objects.facebookpost;

import com.Galvinor.objects.facebookevent.Paging;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FacebookPostResult implements Serializable {

    @SerializedName("data")
    private List<FacebookPost> facebookPostList;

    @SerializedName("paging")
    private Paging paging;

    public FacebookPostResult() {

    }

    public FacebookPostResult(List<FacebookPost> facebookPostList, Paging paging) {
        this.facebookPostList = facebookPostList;
        this.paging = paging;
    }

    /**
     * Returns the stored list itself, so a change made through it is seen by every holder of this
     * result.
     */
    public List<FacebookPost> getFacebookPostList() {
        return facebookPostList;
    }

    public void setFacebookPostList(List<FacebookPost> facebookPostList) {
        this.facebookPostList = facebookPostList;
    }

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}
