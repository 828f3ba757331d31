package com.Galvinor.objects.picasa;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A Picasa feed: its entries (albums or photos) and its links (rel "next" for the next page).
 */
public class Feed {

    @SerializedName("entry")
    private List<Entry> entryList;
    @SerializedName("link")
    private List<Link> linkList;

    public Feed() {
    }

    public List<Entry> getEntryList() {
        return entryList;
    }

    public void setEntryList(List<Entry> entryList) {
        this.entryList = entryList;
    }

    public List<Link> getLinkList() {
        return linkList;
    }

    public void setLinkList(List<Link> linkList) {
        this.linkList = linkList;
    }
}
