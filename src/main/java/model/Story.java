/*
 * Holds one story as fifteen text fields, each with a getter returning it and a setter replacing
 * it as given, with no checks, defaults or copying. Fields stay null until set, and nothing here
 * ties one field to another, so a story with an image url but no image title is accepted.
 */
package model;

/**
 * A story saved for offline reading, one row of the story or also-read table. The image and thumb
 * are kept as flat url, title and description fields.
 */
public class Story {
    private String tags;
    private String id;
    private String author;
    /**
     * Underscored names match the gallery JSON keys md5_url and news_url, and the accessors keep
     * the underscore too, as in getMd5_url and getNews_url.
     */
    private String md5_url;
    private String title;
    private String news_url;
    /**
     * Kept as plain text; nothing here parses or validates it as a time.
     */
    private String updated;
    private String description;
    private String image_url;
    private String imageTitle;
    private String imageDesc;
    /**
     * Spelled thumburl without an underscore, unlike image_url, so its accessors are getThumburl
     * and setThumburl.
     */
    private String thumburl;
    private String thumbTitle;
    /**
     * thumbDisc uses Disc where imageDesc uses Desc, and getThumbDisc and setThumbDisc follow that
     * spelling.
     */
    private String thumbDisc;
    /**
     * Separate from news_url; each has its own accessor pair, and setting one leaves the other
     * unchanged.
     */
    private String url;

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getMd5_url() {
        return md5_url;
    }

    public void setMd5_url(String md5_url) {
        this.md5_url = md5_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNews_url() {
        return news_url;
    }

    public void setNews_url(String news_url) {
        this.news_url = news_url;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }

    public String getImageDesc() {
        return imageDesc;
    }

    public void setImageDesc(String imageDesc) {
        this.imageDesc = imageDesc;
    }

    public String getThumburl() {
        return thumburl;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

    public String getThumbTitle() {
        return thumbTitle;
    }

    public void setThumbTitle(String thumbTitle) {
        this.thumbTitle = thumbTitle;
    }

    public String getThumbDisc() {
        return thumbDisc;
    }

    public void setThumbDisc(String thumbDisc) {
        this.thumbDisc = thumbDisc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
