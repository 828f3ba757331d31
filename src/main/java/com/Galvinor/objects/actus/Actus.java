/*
 * Holds one post as the back end sends it: Gson fills it through the @SerializedName keys, or app
 * code builds it with the full constructor. It is Serializable, so a whole post can be put into an
 * Intent or a Bundle. Gson creates instances through the empty constructor.
 */
package com.Galvinor.objects.actus;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One post of the site, as the back end sends it; etat marks it as a favourite.
 */
public class Actus implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("date")
    private String date;
    /**
     * categories arrives as a single string rather than a list, in whatever format the back end
     * sends.
     */
    @SerializedName("categories")
    private String categories;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("excerpt")
    private String excerpt;
    @SerializedName("link")
    private String link;
    @SerializedName("content")
    private String content;
    private boolean etat;

    public Actus() {
    }

    /**
     * The arguments follow the field order. Swapping any of the seven String arguments still
     * compiles, so keep the order in mind at call sites.
     */
    public Actus(int id, String title, String date, String categories, String thumbnail, String excerpt, String link, String content, boolean etat) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.categories = categories;
        this.thumbnail = thumbnail;
        this.excerpt = excerpt;
        this.link = link;
        this.content = content;
        this.etat = etat;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Named getEtat rather than isEtat, unlike the accessor in Categ.
     */
    public boolean getEtat() {
        return etat;
    }

    public void setEtat(boolean etat) {
        this.etat = etat;
    }
}
