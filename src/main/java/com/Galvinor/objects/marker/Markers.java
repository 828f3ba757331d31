/*
 * Gson target for one entry of the map's place list, holding the coordinates plus the name,
 * address and contact details shown for it.
 */
package com.Galvinor.objects.marker;

import com.google.gson.annotations.SerializedName;

/**
 * One place of the map tab.
 */
public class Markers {

    /**
     * lat and lng are primitive doubles, so a missing key reads as 0.0, which is a valid
     * coordinate, rather than null.
     */
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private String address;
    /**
     * desc, tel, email and url are free strings with no format check in this class; each is null
     * when its key is absent.
     */
    @SerializedName("desc")
    private String desc;
    @SerializedName("tel")
    private String tel;
    @SerializedName("email")
    private String email;
    @SerializedName("url")
    private String url;

    public Markers() {
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
