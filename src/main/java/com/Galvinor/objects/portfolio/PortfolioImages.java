/*
 * Holds the data of one portfolio image as Gson reads it. The img, name, excerpt and content
 * fields map to JSON keys of the same names and pass through the getters unchanged. It implements
 * Serializable, so Java serialization can write an instance whole. All four fields are Strings,
 * which serialize as well.
 */
package com.Galvinor.objects.portfolio;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One image of the portfolio tab, with its name and text.
 */
public class PortfolioImages implements Serializable {

    @SerializedName("img")
    private String img;
    @SerializedName("name")
    private String name;
    /**
     * The excerpt is a separate field from content, and nothing here derives one from the other.
     */
    @SerializedName("excerpt")
    private String excerpt;
    @SerializedName("content")
    private String content;

    public PortfolioImages() {
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
