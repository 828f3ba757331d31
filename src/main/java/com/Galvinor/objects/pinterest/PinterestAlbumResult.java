/*
 * Binds a response in which the "body" array is read as a list of PinterestAlbum objects and the
 * "data" object is read as a PinterestPhoto holding the pins.
 */
package com.Galvinor.objects.pinterest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PinterestAlbumResult implements Serializable {
    /**
     * Each key is read on its own, so a response that carries only one of them leaves the other
     * field null.
     */
    @SerializedName("body")
    private List<PinterestAlbum> pinterestAlbumList;
    @SerializedName("data")
    private PinterestPhoto pinterestPhoto;

    public PinterestAlbumResult() {
    }

    public PinterestAlbumResult(List<PinterestAlbum> pinterestAlbumList, PinterestPhoto pinterestPhoto) {
        this.pinterestAlbumList = pinterestAlbumList;
        this.pinterestPhoto = pinterestPhoto;
    }

    public List<PinterestAlbum> getPinterestAlbumList() {
        return pinterestAlbumList;
    }

    public void setPinterestAlbumList(List<PinterestAlbum> pinterestAlbumList) {
        this.pinterestAlbumList = pinterestAlbumList;
    }

    public PinterestPhoto getPinterestPhoto() {
        return pinterestPhoto;
    }

    public void setPinterestPhoto(PinterestPhoto pinterestPhoto) {
        this.pinterestPhoto = pinterestPhoto;
    }
}
