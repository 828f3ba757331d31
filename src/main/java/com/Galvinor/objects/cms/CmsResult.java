/*
 * Maps a JSON object with the title, content and thumbnail keys through Gson; any field missing
 * from the response stays null.
 */
package com.Galvinor.objects.cms;

import com.google.gson.annotations.SerializedName;

/**
 * One page of the site: title, HTML content and image.
 */
public class CmsResult {

    @SerializedName("title")
    private String title;
    /**
     * The content is kept as the raw string, markup included, for the caller to render.
     */
    @SerializedName("content")
    private String content;
    @SerializedName("thumbnail")
    private String thumbnail;

    public CmsResult() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
