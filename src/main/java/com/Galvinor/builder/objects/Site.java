package com.Galvinor.builder.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One site (app) of the builder's user, as the back end sends it and the SITE table keeps it.
 */
public class Site implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("logo")
    private String urlLogo;

    @SerializedName("order")
    private int order;

    public Site() {
    }

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getUrlLogo() {
        return urlLogo;
    }
    public void setUrlLogo(String urlLogo) {
        this.urlLogo = urlLogo;
    }
    public int getOrder() {
        return order;
    }
    public void setOrder(int order) {
        this.order = order;
    }
}
