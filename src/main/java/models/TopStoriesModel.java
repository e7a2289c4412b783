/*
 * Three shapes share this class, each filled by its own constructors and read through its own
 * getters: a bookmark row sets the unprefixed fields, a parsed story sets the m-prefixed fields,
 * and a home video sets the v-prefixed ones; the story and video shapes both set md5_url. Fields a
 * constructor does not set stay null, or 0 for the ints, and there are no setters, so a reader
 * must use the getters of the shape that was built. Overloads differ by argument count (11, 12,
 * 16, 18, 19), so changing a parameter count can route a call to another shape.
 */
package models;

/**
 * A story, video or bookmark row, by the constructor that made it: the bookmark table's row, a
 * parsed story (m... fields, with or without summary, timestamp and author) or a home video (v...).
 */
public class TopStoriesModel {
    /**
     * Bookmark fields, set only by the twelve-argument constructor.
     */
    private String id;
    private String title;
    private String desc;
    private String thumburl;
    private String imageurl;
    private String newsUrl;
    private String url;
    private String newsType;
    private String progYoutubeCode;
    private String videoDetailPage;
    private String newsBaseUrl;
    private String header;
    /**
     * Story fields, set only by the nineteen-argument constructor, which the sixteen- and
     * eighteen-argument constructors call.
     */
    private String mid;
    private String mtitle;
    private String msummary;
    private String murl;
    private String mupdated;
    private int mtimestamp;
    private String mauthor;
    private String mdesc;
    private String mnewsUrl;
    private String mimageurl;
    private String mimageDesc;
    private String mimageTitle;
    private String mthumburl;
    private String mthumbDesc;
    private String mthumbTitle;
    private String mvideoUrl;
    private String mvideoDesc;
    private String mvideoTitle;
    /**
     * Written by both the story and the video constructors, so getMd5_url answers for either
     * shape; a bookmark leaves it null.
     */
    private String md5_url;
    /**
     * Video fields, set only by the eleven-argument constructor.
     */
    private String vid;
    private String vtitle;
    private String vDescription;
    private String youtubeCode;
    private String vurl;
    private String vNewsurl;
    private int vPosition;
    private String vid_image;
    private String vThumb;
    private String vod_cod;

    /** A row of the bookmark table. */
    public TopStoriesModel(String id, String title, String thumburl, String imageurl, String desc, String url,
                           String newsUrl, String newsType, String progYoutubeCode, String videoDetailPage,
                           String newsBaseUrl, String header) {
        // The parameter order differs from the field order: thumburl and imageurl come before
        // desc, and url comes before newsUrl, so callers must follow the parameter list.
        this.id = id;
        this.title = title;
        this.thumburl = thumburl;
        this.imageurl = imageurl;
        this.desc = desc;
        this.newsUrl = newsUrl;
        this.url = url;
        this.newsType = newsType;
        this.progYoutubeCode = progYoutubeCode;
        this.videoDetailPage = videoDetailPage;
        this.newsBaseUrl = newsBaseUrl;
        this.header = header;
    }

    /** A parsed story with no summary, timestamp or author. */
    public TopStoriesModel(String id, String title, String url, String updated, String description, String news_url,
                           String image_url, String image_description, String image_title, String thumb_url,
                           String thumb_description, String thumb_title, String video_url, String video_description,
                           String video_title, String md5) {
        // Fills in the missing parts: summary and author become "" and timestamp becomes 0. For
        // example, passing updated "x" gives mupdated "x", msummary "", mauthor "" and mtimestamp
        // 0.
        this(id, title, "", url, updated, 0, "", description, news_url, image_url, image_description, image_title,
                thumb_url, thumb_description, thumb_title, video_url, video_description, video_title, md5);
    }

    /** A parsed story with a summary and author but no timestamp. */
    public TopStoriesModel(String id, String title, String summary, String url, String updated, String author,
                           String description, String news_url, String image_url, String image_description,
                           String image_title, String thumb_url, String thumb_description, String thumb_title,
                           String video_url, String video_description, String video_title, String md5) {
        // Only the timestamp is missing here and it is fixed at 0, so getMtimestamp cannot tell
        // this story from one whose timestamp really was 0.
        this(id, title, summary, url, updated, 0, author, description, news_url, image_url, image_description,
                image_title, thumb_url, thumb_description, thumb_title, video_url, video_description, video_title, md5);
    }

    /** A parsed story with every field. */
    public TopStoriesModel(String id, String title, String summary, String url, String updated, int timestamp,
                           String author, String description, String news_url, String image_url,
                           String image_description, String image_title, String thumb_url, String thumb_description,
                           String thumb_title, String video_url, String video_description, String video_title,
                           String md5) {
        // The snake_case parameters map one to one, in order, onto the m-prefixed fields; the last
        // one, md5, goes into md5_url.
        this.mid = id;
        this.mtitle = title;
        this.msummary = summary;
        this.murl = url;
        this.mupdated = updated;
        this.mtimestamp = timestamp;
        this.mauthor = author;
        this.mdesc = description;
        this.mnewsUrl = news_url;
        this.mimageurl = image_url;
        this.mimageDesc = image_description;
        this.mimageTitle = image_title;
        this.mthumburl = thumb_url;
        this.mthumbDesc = thumb_description;
        this.mthumbTitle = thumb_title;
        this.mvideoUrl = video_url;
        this.mvideoDesc = video_description;
        this.mvideoTitle = video_title;
        this.md5_url = md5;
    }

    /** A video of the home feed. */
    public TopStoriesModel(String vid, String vtitle, String vDescription, String youtubeCode, String vurl,
                           String vNewsurl, int vPosition, String md5_url, String vid_image, String vThumb,
                           String vod_cod) {
        // Every bookmark field and m-prefixed field stays null and mtimestamp stays 0; vPosition
        // is stored as given.
        this.vid = vid;
        this.vtitle = vtitle;
        this.vDescription = vDescription;
        this.youtubeCode = youtubeCode;
        this.vurl = vurl;
        this.vNewsurl = vNewsurl;
        this.vPosition = vPosition;
        this.md5_url = md5_url;
        this.vid_image = vid_image;
        this.vThumb = vThumb;
        this.vod_cod = vod_cod;
    }

    /**
     * The getters from here to getHeader return null unless the bookmark constructor built this
     * object.
     */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getThumburl() {
        return thumburl;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getNewsType() {
        return newsType;
    }

    public String getProgYoutubeCode() {
        return progYoutubeCode;
    }

    public String getVideoDetailPage() {
        return videoDetailPage;
    }

    public String getNewsBaseUrl() {
        return newsBaseUrl;
    }

    public String getHeader() {
        return header;
    }

    /**
     * The getters from here to getMvideoTitle return null (getMtimestamp returns 0) unless a story
     * constructor built this object. msummary and mauthor are "" when the sixteen-argument
     * constructor built it.
     */
    public String getMid() {
        return mid;
    }

    public String getMtitle() {
        return mtitle;
    }

    public String getMsummary() {
        return msummary;
    }

    public String getMurl() {
        return murl;
    }

    public String getMupdated() {
        return mupdated;
    }

    public int getMtimestamp() {
        return mtimestamp;
    }

    public String getMauthor() {
        return mauthor;
    }

    public String getMdesc() {
        return mdesc;
    }

    public String getMnewsUrl() {
        return mnewsUrl;
    }

    public String getMimageurl() {
        return mimageurl;
    }

    public String getMimageDesc() {
        return mimageDesc;
    }

    public String getMimageTitle() {
        return mimageTitle;
    }

    public String getMthumburl() {
        return mthumburl;
    }

    public String getMthumbDesc() {
        return mthumbDesc;
    }

    public String getMthumbTitle() {
        return mthumbTitle;
    }

    public String getMvideoUrl() {
        return mvideoUrl;
    }

    public String getMvideoDesc() {
        return mvideoDesc;
    }

    public String getMvideoTitle() {
        return mvideoTitle;
    }

    public String getMd5_url() {
        return md5_url;
    }

    /**
     * The getters from here on return null (getVPosition returns 0) unless the video constructor
     * built this object.
     */
    public String getVid() {
        return vid;
    }

    public String getVtitle() {
        return vtitle;
    }

    public String getvDescription() {
        return vDescription;
    }

    public String getYoutubeCode() {
        return youtubeCode;
    }

    public String getVurl() {
        return vurl;
    }

    public String getvNewsurl() {
        return vNewsurl;
    }

    public int getVPosition() {
        return vPosition;
    }

    public String getVid_image() {
        return vid_image;
    }

    public String getVThumb() {
        return vThumb;
    }

    public String getVod_cod() {
        return vod_cod;
    }
}
