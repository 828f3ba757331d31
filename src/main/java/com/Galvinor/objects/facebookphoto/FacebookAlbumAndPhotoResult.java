/*
 * Holds one page of album and photo results with the same shape as the event page. Gson fills the
 * list from the JSON "data" array and the Paging from "paging". The Paging type is reused from the
 * event package, as the post page also does.
 */
package com.Galvinor.objects.facebookphoto;

import com.Galvinor.objects.facebookevent.Paging;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FacebookAlbumAndPhotoResult implements Serializable {

    @SerializedName("data")
    private List<FacebookAlbumAndPhoto> facebookAlbumAndPhotoList;

    @SerializedName("paging")
    private Paging paging;

    /**
     * Gson uses this no-arg constructor and then sets the fields by reflection. A key missing from
     * the JSON leaves its field null.
     */
    public FacebookAlbumAndPhotoResult() {
    }

    public FacebookAlbumAndPhotoResult(List<FacebookAlbumAndPhoto> facebookAlbumAndPhotoList, Paging paging) {
        this.facebookAlbumAndPhotoList = facebookAlbumAndPhotoList;
        this.paging = paging;
    }

    public List<FacebookAlbumAndPhoto> getFacebookAlbumAndPhotoList() {
        return facebookAlbumAndPhotoList;
    }

    public void setFacebookAlbumAndPhotoList(List<FacebookAlbumAndPhoto> facebookAlbumAndPhotoList) {
        this.facebookAlbumAndPhotoList = facebookAlbumAndPhotoList;
    }

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}
