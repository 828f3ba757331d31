/*
 * Gson target for one medium: an id plus nested Caption and Images. The large image is reached
 * through getImages().getStandard_resolution().getUrl(), and each step may be null when its key is
 * absent.
 */
package com.Galvinor.objects.instagram;

import com.google.gson.annotations.SerializedName;

/**
 * One medium of an Instagram user.
 */
public class Instagram {

    @SerializedName("id")
    private String id;
    @SerializedName("caption")
    private Caption caption;
    @SerializedName("images")
    private Images images;

    public Instagram() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Caption getCaption() {
        return caption;
    }

    public void setCaption(Caption caption) {
        this.caption = caption;
    }

    public Images getImages() {
        return images;
    }

    public void setImages(Images images) {
        this.images = images;
    }
}
