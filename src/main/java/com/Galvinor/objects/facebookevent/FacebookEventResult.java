/*
 * Holds one page of event results decoded by Gson: the JSON "data" array becomes a list of
 * FacebookEvent and the "paging" object becomes a Paging, both reached through plain getters and
 * setters.
 */
package com.Galvinor.objects.facebookevent;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FacebookEventResult implements Serializable {

    @SerializedName("data")
    private List<FacebookEvent> facebookEventList;

    @SerializedName("paging")
    private Paging paging;

    public FacebookEventResult() {

    }

    /**
     * Stores both references as given, without copying the list or checking either argument for
     * null.
     */
    public FacebookEventResult(List<FacebookEvent> facebookEventList, Paging paging) {
        this.facebookEventList = facebookEventList;
        this.paging = paging;
    }

    public List<FacebookEvent> getFacebookEventList() {
        return facebookEventList;
    }

    public void setFacebookEventList(List<FacebookEvent> facebookEventList) {
        this.facebookEventList = facebookEventList;
    }

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}
