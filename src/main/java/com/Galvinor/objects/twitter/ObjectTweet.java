/*
 * Carries one tweet's fields as plain Strings: id, text, upload date, link, retweet count,
 * favourite count and image. Unlike the other result classes it has no SerializedName annotations.
 * It is filled through the constructor or the setters, or by any mapping that uses the field names
 * as keys.
 */
package com.Galvinor.objects.twitter;

public class ObjectTweet {
    private String status_id;
    private String status_txt;
    private String status_date_upload;
    private String status_link;
    /**
     * The counts are Strings, so numeric use needs parsing: Integer.parseInt("12") gives 12, while
     * a null or non-numeric value throws NumberFormatException.
     */
    private String status_retweet_count;
    private String status_favorite_count;
    private String status_img;

    public ObjectTweet() {
    }

    /**
     * All seven parameters are Strings in field order, so a swapped pair compiles without error
     * and shows up only as wrong data.
     */
    public ObjectTweet(String status_id, String status_txt, String status_date_upload, String status_link, String status_retweet_count, String status_favorite_count, String status_img) {
        this.status_id = status_id;
        this.status_txt = status_txt;
        this.status_date_upload = status_date_upload;
        this.status_link = status_link;
        this.status_retweet_count = status_retweet_count;
        this.status_favorite_count = status_favorite_count;
        this.status_img = status_img;
    }


    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public String getStatus_txt() {
        return status_txt;
    }

    public void setStatus_txt(String status_txt) {
        this.status_txt = status_txt;
    }

    public String getStatus_date_upload() {
        return status_date_upload;
    }

    public void setStatus_date_upload(String status_date_upload) {
        this.status_date_upload = status_date_upload;
    }

    public String getStatus_link() {
        return status_link;
    }

    public void setStatus_link(String status_link) {
        this.status_link = status_link;
    }

    public String getStatus_retweet_count() {
        return status_retweet_count;
    }

    public void setStatus_retweet_count(String status_retweet_count) {
        this.status_retweet_count = status_retweet_count;
    }

    public String getStatus_favorite_count() {
        return status_favorite_count;
    }

    public void setStatus_favorite_count(String status_favorite_count) {
        this.status_favorite_count = status_favorite_count;
    }

    public String getStatus_img() {
        return status_img;
    }

    public void setStatus_img(String status_img) {
        this.status_img = status_img;
    }
}
