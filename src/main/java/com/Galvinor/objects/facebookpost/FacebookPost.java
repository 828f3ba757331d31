/*
 * Gson target for one Graph post. Every scalar field is a String, ids and timestamps included, so
 * any parsing or comparison is left to callers. The place field maps to Place, which in turn holds
 * a Location. Each field is null when the response omits its key.
 */
package com.Galvinor.objects.facebookpost;

import com.google.gson.annotations.SerializedName;

/**
 * One post of a Facebook page, with Graph's field names.
 */
public class FacebookPost {

    @SerializedName("id")
    private String id;
    /**
     * type is kept as the raw string from the response; nothing here restricts its values.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("description")
    private String description;
    @SerializedName("message")
    private String message;
    @SerializedName("link")
    private String link;
    /**
     * object_id is a separate identifier from id, kept as a string, and is null when the key is
     * absent.
     */
    @SerializedName("object_id")
    private String object_id;
    /**
     * Both timestamps are raw strings; no parsing or time-zone handling happens in this class.
     */
    @SerializedName("created_time")
    private String created_time;
    @SerializedName("updated_time")
    private String updated_time;
    @SerializedName("name")
    private String name;
    /**
     * picture and source are independent address strings, and either one may be null.
     */
    @SerializedName("picture")
    private String picture;
    @SerializedName("source")
    private String source;
    /**
     * Null when the post response has no place key.
     */
    @SerializedName("place")
    private Place place;

    public FacebookPost() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Place getPlace() {
        return place;
    }

    public void setPlace(Place place) {
        this.place = place;
    }
}
