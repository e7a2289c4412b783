/*
 * Holds one trending news item as ten text fields and lets Android pass it between components as a
 * Parcelable. The Parcel constructor, which CREATOR calls, reads the fields in exactly the order
 * writeToParcel writes them, so the two methods must change together.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

public class TrendingModel implements Parcelable {

    private String storyId;
    private String title;
    private String url;
    private String image;
    private String md5_url;
    private String priority;
    private String timeStamp;
    private String description;
    private String newsUrl;
    private String readableTime;

    /**
     * Reads storyId, title, url, image, priority, timeStamp, description, newsUrl, readableTime,
     * then md5_url. This order must match writeToParcel field for field, or each value after a
     * mismatch lands in the wrong field when the item is rebuilt.
     */
    protected TrendingModel(Parcel in) {
        storyId = in.readString();
        title = in.readString();
        url = in.readString();
        image = in.readString();
        priority = in.readString();
        timeStamp = in.readString();
        description = in.readString();
        newsUrl = in.readString();
        readableTime = in.readString();
        md5_url = in.readString();

    }

    /**
     * Android uses this factory to rebuild single items or arrays of them from a Parcel, such as
     * when they travel inside an Intent or Bundle.
     */
    public static final Creator<TrendingModel> CREATOR = new Creator<TrendingModel>() {
        @Override
        public TrendingModel createFromParcel(Parcel in) {
            return new TrendingModel(in);
        }

        @Override
        public TrendingModel[] newArray(int size) {
            return new TrendingModel[size];
        }
    };

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public void setReadableTime(String readableTime) {
        this.readableTime = readableTime;
    }

    public String getMd5_url() {
        return md5_url;
    }

    public void setMd5_url(String md5_url) {
        this.md5_url = md5_url;
    }

    /**
     * priority has no parameter here, so it stays null unless setPriority is called, and it is
     * parceled as null in that case.
     */
    public TrendingModel(String storyId, String title, String url, String image, String md5_url, String timeStamp, String description, String newsUrl, String readableTime) {
        this.storyId = storyId;
        this.title = title;
        this.url = url;
        this.image = image;
        this.md5_url = md5_url;
        this.timeStamp = timeStamp;
        this.description = description;
        this.newsUrl = newsUrl;
        this.readableTime = readableTime;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getDescription() {
        return description;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public String getImage() {
        return image;
    }

    public String getPriority() {
        return priority;
    }

    public String getStoryId() {
        return storyId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getReadableTime() {
        return readableTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(storyId);
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeString(image);
        parcel.writeString(priority);
        parcel.writeString(timeStamp);
        parcel.writeString(description);
        parcel.writeString(newsUrl);
        parcel.writeString(readableTime);
        parcel.writeString(md5_url);
    }
}
