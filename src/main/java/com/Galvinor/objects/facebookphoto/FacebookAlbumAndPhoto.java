/*
 * One Gson target serves two response shapes. Whatever the received shape lacks keeps its default:
 * null for the String and object fields, 0 for count.
 */
package com.Galvinor.objects.facebookphoto;

import com.google.gson.annotations.SerializedName;

/**
 * A Facebook album (name, count, cover_photo) or photo (source), with Graph's field names.
 */
public class FacebookAlbumAndPhoto {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    /**
     * count is a primitive int, so an absent key reads as 0, not null, and looks the same as an
     * empty album.
     */
    @SerializedName("count")
    private int count;
    /**
     * Null for photos and for albums sent without a cover_photo key.
     */
    @SerializedName("cover_photo")
    private CoverPhoto cover_photo;
    @SerializedName("source")
    private String source;
    @SerializedName("created_time")
    private String created_time;

    public FacebookAlbumAndPhoto() {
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public CoverPhoto getCover_photo() {
        return cover_photo;
    }

    public void setCover_photo(CoverPhoto cover_photo) {
        this.cover_photo = cover_photo;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    /**
     * An album's cover photo, of which only the id is read.
     */
    public static class CoverPhoto {
        @SerializedName("id")
        private String id;

        public String getId() {
            return id;
        }
    }
}
