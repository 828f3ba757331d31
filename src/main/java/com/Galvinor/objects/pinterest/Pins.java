/*
 * Maps one pin from a Pinterest-style JSON response: its description, link, id and a nested images
 * object. The 237x image is reached through getImagesPins and then getImage237x.
 */
package com.Galvinor.objects.pinterest;

import com.google.gson.annotations.SerializedName;

public class Pins {

    @SerializedName("description")
    private String description;
    @SerializedName("link")
    private String link;
    @SerializedName("images")
    private ImagesPins imagesPins;
    /**
     * The id is kept as the String it arrives as, and Gson leaves any key missing from the JSON as
     * null.
     */
    @SerializedName("id")
    private String id;

    public Pins() {
    }

    /**
     * Three of the four parameters are Strings, so swapping description, link or id still
     * compiles; the order must stay description, link, images, id.
     */
    public Pins(String description, String link, ImagesPins imagesPins, String id) {
        this.description = description;
        this.link = link;
        this.imagesPins = imagesPins;
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public ImagesPins getImagesPins() {
        return imagesPins;
    }

    public void setImagesPins(ImagesPins imagesPins) {
        this.imagesPins = imagesPins;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
