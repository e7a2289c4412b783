package com.evvolin.vidlibrary.model;

/**
 * One playlist entry, read by Gson from the "vod_url_list" extra: {"url", "title", "thumbnailUrl"}.
 * The thumbnail may be missing or empty.
 */
public class VodInfo {

    private String url;
    private String title;
    private String thumbnailUrl;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
