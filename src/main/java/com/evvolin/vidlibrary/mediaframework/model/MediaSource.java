package com.evvolin.vidlibrary.mediaframework.model;

/**
 * A stream to play: its URL and whether it is an HLS playlist or a plain MP4 file.
 */
public class MediaSource {

    public enum SourceType {HLS, MP4}

    private final String url;
    private final SourceType type;

    public MediaSource(String url, SourceType type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public SourceType getType() {
        return type;
    }
}
