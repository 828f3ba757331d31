/*
 * Holds a web-service answer parsed by Gson: the JSON field "data" becomes the site list and
 * "success" becomes the flag. Both fields are object types, so a field missing from the JSON
 * leaves null rather than false or an empty list.
 */
package com.Galvinor.builder.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SiteResult {


    /*************************************************************************************************
     ** ATTRIBUTES
     *************************************************************************************************/

    @SerializedName("data")
    private List<Site> siteList;

    /**
     * Boolean rather than boolean, so getSuccess returns null when the answer has no "success"
     * field.
     */
    @SerializedName("success")
    private Boolean success;


    /*************************************************************************************************
     ** CONSTRUCTORS
     *************************************************************************************************/

    public SiteResult() {
    }

    public SiteResult(List<Site> siteList, Boolean success) {
        this.siteList = siteList;
        this.success = success;
    }


    /*************************************************************************************************
     ** ACCESSORS
     *************************************************************************************************/

    //  SITE LIST
    public List<Site> getSiteList() {
        return siteList;
    }
    public void setSiteList(List<Site> siteList) {
        this.siteList = siteList;
    }
    //  SUCCESS
    public Boolean getSuccess() {
        return success;
    }
    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
