/*
 * Holds one video entry as Gson reads it from JSON whose keys match the field names, underscored
 * ones included. Values are stored as received. upload_date and the play count stay as text, and
 * duration is the one numeric field. Absent string keys leave null.
 */
package com.Galvinor.objects.vimeo;

import com.google.gson.annotations.SerializedName;

/**
 * One video of a Vimeo user, with the names of Vimeo's simple API (upload_date as "yyyy-MM-dd HH:mm:ss", duration in seconds).
 */
public class Vimeo {

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    /**
     * Kept as text. Utils.changeDateFormatToString, given the "yyyy-MM-dd HH:mm:ss" pattern as
     * fromFormat, returns it in another pattern, or returns it unchanged when it does not match.
     */
    @SerializedName("upload_date")
    private String upload_date;
    @SerializedName("thumbnail_medium")
    private String thumbnail_medium;
    @SerializedName("thumbnail_large")
    private String thumbnail_large;
    /**
     * The play count is text, so sorting or summing needs parsing first; a missing key leaves
     * null.
     */
    @SerializedName("stats_number_of_plays")
    private String stats_number_of_plays;
    /**
     * Seconds as an int, and a missing key leaves 0. For minutes and seconds, 125 gives 125 / 60 =
     * 2 and 125 % 60 = 5.
     */
    @SerializedName("duration")
    private int duration;

    public Vimeo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUpload_date() {
        return upload_date;
    }

    public void setUpload_date(String upload_date) {
        this.upload_date = upload_date;
    }

    public String getThumbnail_medium() {
        return thumbnail_medium;
    }

    public void setThumbnail_medium(String thumbnail_medium) {
        this.thumbnail_medium = thumbnail_medium;
    }

    public String getThumbnail_large() {
        return thumbnail_large;
    }

    public void setThumbnail_large(String thumbnail_large) {
        this.thumbnail_large = thumbnail_large;
    }

    public String getStats_number_of_plays() {
        return stats_number_of_plays;
    }

    public void setStats_number_of_plays(String stats_number_of_plays) {
        this.stats_number_of_plays = stats_number_of_plays;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
