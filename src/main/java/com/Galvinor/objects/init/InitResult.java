/*
 * Top-level object decoded from the init JSON. It holds a few flat values next to a nested
 * InitArchitecture that carries the tabs, theme and images. Gson fills it through the no-arg
 * constructor. The all-args constructor and the setters let code build or patch a result without
 * JSON.
 */
package com.Galvinor.objects.init;

import com.google.gson.annotations.SerializedName;

public class InitResult {

    /**
     * active is an int rather than a boolean, so Gson expects a JSON number here; a JSON true or
     * false fails to parse.
     */
    @SerializedName("active")
    private int active;

    @SerializedName("url")
    private String url;

    /**
     * Kept as the raw string; no date parsing or format check happens here.
     */
    @SerializedName("date")
    private String date;

    @SerializedName("key")
    private String key;

    @SerializedName("logo")
    private String logo;

    @SerializedName("analytics")
    private String analytics;

    @SerializedName("site_id")
    private int site_id;

    /**
     * Null when the JSON has no architecture key, so callers must check it before reaching tabs,
     * theme or images.
     */
    @SerializedName("architecture")
    private InitArchitecture architecture;

    public InitResult() {

    }

    /**
     * Parameters follow field order with no checks; active and site_id are both int, so swapping
     * them still compiles.
     */
    public InitResult(int active, String url, String date, String key, String logo, String analytics, int site_id, InitArchitecture architecture) {
        this.active = active;
        this.url = url;
        this.date = date;
        this.key = key;
        this.logo = logo;
        this.analytics = analytics;
        this.site_id = site_id;
        this.architecture = architecture;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAnalytics() {
        return analytics;
    }

    public void setAnalytics(String analytics) {
        this.analytics = analytics;
    }

    public int getSite_id() {
        return site_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public InitArchitecture getArchitecture() {
        return architecture;
    }

    public void setArchitecture(InitArchitecture architecture) {
        this.architecture = architecture;
    }
}
