/*
 * Wraps the list that Gson reads from the "media$thumbnail" key, and each element carries one
 * thumbnail URL. The list stays null when that key is absent from the JSON.
 */
package com.Galvinor.objects.picasa;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The thumbnails of a Picasa entry.
 */
public class Media$group {

    @SerializedName("media$thumbnail")
    private List<Media$thumbnail> media$thumbnailList;

    public Media$group() {
    }

    public List<Media$thumbnail> getMedia$thumbnailList() {
        return media$thumbnailList;
    }

    public void setMedia$thumbnailList(List<Media$thumbnail> media$thumbnailList) {
        this.media$thumbnailList = media$thumbnailList;
    }
}
