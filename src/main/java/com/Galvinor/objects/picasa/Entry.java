/*
 * Maps one entry of a Picasa-style JSON feed, holding its title, id, photo count and media group
 * as nested objects.
 */
package com.Galvinor.objects.picasa;

import com.google.gson.annotations.SerializedName;

public class Entry {

    @SerializedName("title")
    private Title title;
    /**
     * Java allows dollar signs in identifiers, so the fields and accessors keep the JSON keys'
     * spelling; the annotation still fixes each key name.
     */
    @SerializedName("gphoto$id")
    private Gphoto$id gphoto$id;
    @SerializedName("gphoto$numphotos")
    private Gphoto$numphotos gphoto$numphotos;
    @SerializedName("media$group")
    private Media$group media$group;

    public Entry() {
    }

    /**
     * The arguments come in the order title, id, photo count, media group, which is not the order
     * of the getters below.
     */
    public Entry(Title title, Gphoto$id gphoto$id, Gphoto$numphotos gphoto$numphotos, Media$group media$group) {
        this.title = title;
        this.gphoto$id = gphoto$id;
        this.gphoto$numphotos = gphoto$numphotos;
        this.media$group = media$group;
    }

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public Gphoto$numphotos getGphoto$numphotos() {
        return gphoto$numphotos;
    }

    public void setGphoto$numphotos(Gphoto$numphotos gphoto$numphotos) {
        this.gphoto$numphotos = gphoto$numphotos;
    }

    public Media$group getMedia$group() {
        return media$group;
    }

    public void setMedia$group(Media$group media$group) {
        this.media$group = media$group;
    }

    public Gphoto$id getGphoto$id() {
        return gphoto$id;
    }

    public void setGphoto$id(Gphoto$id gphoto$id) {
        this.gphoto$id = gphoto$id;
    }
}
