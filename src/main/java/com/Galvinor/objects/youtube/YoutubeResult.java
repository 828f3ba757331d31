/*
 * Mirrors one page of a search answer as nested Gson classes. The page holds items, and each item
 * has an id with the video id and a snippet with date, title, description and thumbnails at two
 * sizes. No class here has setters, so only Gson or other reflection fills the fields. Any absent
 * object stays null, so a caller walking getItems, getSnippet, getThumbnails and getHigh checks
 * each step.
 */
package com.Galvinor.objects.youtube;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a YouTube channel's videos, with the names of YouTube's Data API (search): the
 * items and the token of the next page.
 */
public class YoutubeResult {

    /**
     * Absent from the last page's JSON, which leaves it null.
     */
    @SerializedName("nextPageToken")
    private String nextPageToken;

    @SerializedName("items")
    private List<Item> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * Pairs the video id with its descriptive snippet; either one is null when its key is missing.
     */
    public static class Item {
        @SerializedName("id")
        private Id id;
        @SerializedName("snippet")
        private Snippet snippet;

        public Id getId() {
            return id;
        }

        public Snippet getSnippet() {
            return snippet;
        }
    }

    public static class Id {
        @SerializedName("videoId")
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }

    public static class Snippet {
        @SerializedName("publishedAt")
        private String publishedAt;
        @SerializedName("title")
        private String title;
        @SerializedName("description")
        private String description;
        @SerializedName("thumbnails")
        private Thumbnails thumbnails;

        public String getPublishedAt() {
            return publishedAt;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }
    }

    public static class Thumbnails {
        @SerializedName("default")
        private Thumbnail small;
        @SerializedName("high")
        private Thumbnail high;

        public Thumbnail getSmall() {
            return small;
        }

        public Thumbnail getHigh() {
            return high;
        }
    }

    public static class Thumbnail {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
