/*
 * Top level of a Picasa JSON answer: Gson puts the object found under "feed" here, and that feed
 * holds the entries and links.
 */
package com.Galvinor.objects.picasa;

import com.google.gson.annotations.SerializedName;

/**
 * A Picasa feed answer.
 */
public class PicasaResult {

    @SerializedName("feed")
    private Feed feed;

    public PicasaResult() {
    }

    public Feed getFeed() {
        return feed;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }
}
