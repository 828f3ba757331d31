/*
 * Gson target for one Graph event. The nested place and cover objects map to EventPlace and Cover.
 * These, like every String field, stay null when the response omits them.
 */
package com.Galvinor.objects.facebookevent;

import com.google.gson.annotations.SerializedName;

/**
 * One event of a Facebook page, with Graph's field names.
 */
public class FacebookEvent {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    /**
     * start_time is kept as the raw string from the response; no date parsing happens in this
     * class.
     */
    @SerializedName("start_time")
    private String start_time;
    /**
     * ticket_uri is a plain string, null when the event response has no such key.
     */
    @SerializedName("ticket_uri")
    private String ticket_uri;
    /**
     * The JSON key is place, but the field and its accessors are named eventPlace.
     */
    @SerializedName("place")
    private EventPlace eventPlace;
    @SerializedName("cover")
    private Cover cover;

    public FacebookEvent() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTicket_uri() {
        return ticket_uri;
    }

    public void setTicket_uri(String ticket_uri) {
        this.ticket_uri = ticket_uri;
    }

    public EventPlace getEventPlace() {
        return eventPlace;
    }

    public void setEventPlace(EventPlace eventPlace) {
        this.eventPlace = eventPlace;
    }

    public Cover getCover() {
        return cover;
    }

    public void setCover(Cover cover) {
        this.cover = cover;
    }
}
