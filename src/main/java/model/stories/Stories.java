/*
 * A story record passed between Android components as a Parcel. The parcel constructor reads eight
 * strings and then two nested Image parcels, in the same order that writeToParcel writes them, so
 * a field added to one must go at the same place in the other. equals and hashCode both use only
 * id, which keeps them consistent for hash sets and maps.
 */
package model.stories;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A story of the feeds, read with Gson. Two stories are equal when their ids are, so a page
 * loaded again adds no duplicates.
 */
public class Stories implements Parcelable {
    private String id;
    private String title;
    private String description;
    private String body;
    private String url;
    private String news_url;
    private String md5_url;
    private String updated;
    private Image image;
    private Image thumb;

    public Stories() {
    }

    /**
     * Reads in writeToParcel's order. The Image class loader lets readParcelable find Image's
     * CREATOR for the two nested images, and an image written as null comes back null.
     */
    protected Stories(Parcel in) {
        id = in.readString();
        title = in.readString();
        description = in.readString();
        body = in.readString();
        url = in.readString();
        news_url = in.readString();
        md5_url = in.readString();
        updated = in.readString();
        image = in.readParcelable(Image.class.getClassLoader());
        thumb = in.readParcelable(Image.class.getClassLoader());
    }

    public static final Creator<Stories> CREATOR = new Creator<Stories>() {
        @Override
        public Stories createFromParcel(Parcel in) {
            return new Stories(in);
        }

        @Override
        public Stories[] newArray(int size) {
            return new Stories[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Returns false whenever this story's id is null, even when compared with itself, so
        // stories without an id are never matched with each other. With an id, any other field may
        // differ.
        return o instanceof Stories && id != null && id.equals(((Stories) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: the same id gives the same hash, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNews_url() {
        return news_url;
    }

    public void setNews_url(String news_url) {
        this.news_url = news_url;
    }

    public String getMd5_url() {
        return md5_url;
    }

    public void setMd5_url(String md5_url) {
        this.md5_url = md5_url;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    /** The small image. */
    public Image getThumb() {
        return thumb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the eight strings first and then the two images; Stories(Parcel) depends on this
        // exact order.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(body);
        dest.writeString(url);
        dest.writeString(news_url);
        dest.writeString(md5_url);
        dest.writeString(updated);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(thumb, flags);
    }
}
