/*
 * A Parcelable gallery item that holds either one image with its thumbnail and caption, or a whole
 * entry with lists of thumbnails, images, captions and nested thumbnail models. Each of the three
 * constructors fills a different subset of fields, and the rest stay null and are parcelled as
 * null. writeToParcel and the Parcel constructor must keep the same field order. Equality and hash
 * use id alone.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GalleryModel implements Parcelable {
    public static final Creator<GalleryModel> CREATOR = new Creator<GalleryModel>() {
        @Override
        public GalleryModel createFromParcel(Parcel in) {
            return new GalleryModel(in);
        }

        @Override
        public GalleryModel[] newArray(int size) {
            return new GalleryModel[size];
        }
    };
    private String img;
    private String thmb;
    private String caption;
    private String id;
    private String title;
    private String url;
    private String news_url;
    private ArrayList<String> thumbArr;
    private String image;
    private ArrayList<GalleryModel> thmbModel;
    private ArrayList<String> imageArr;
    private ArrayList<String> captionArr;
    private String thumbImg;
    private String md5_url;

    /**
     * Sets only img, thmb, caption and md5_url; id stays null, and equals and hashCode both read
     * id.
     */
    public GalleryModel(String image, String thumbURL, String caption, String md5_url) {

        this.img = image;
        this.thmb = thumbURL;
        this.caption = caption;
        this.md5_url = md5_url;

    }

    /**
     * description is kept in caption and resources in image, not img; only this constructor fills
     * thumbImg and the three string lists.
     */
    public GalleryModel(String id, String title, String description, String url, String newsurl, String thumbImg, ArrayList<String> thumb, String resources, ArrayList<GalleryModel> thmb, ArrayList<String> imageLIst, ArrayList<String> imageCaption, String md5_url) {
        this.id = id;
        this.title = title;
        this.caption = description;
        this.url = url;
        this.news_url = newsurl;
        this.thumbImg = thumbImg;
        this.thumbArr = thumb;
        this.image = resources;
        this.thmbModel = thmb;
        this.imageArr = imageLIst;
        this.captionArr = imageCaption;
        this.md5_url = md5_url;
    }

    /**
     * Here thumb and image go into thmb and img, unlike the list constructor, which fills thumbImg
     * and image instead.
     */
    public GalleryModel(String id, String title, String description, String url, String newsurl, String thumb, String image, ArrayList<GalleryModel> thumbModels, String md5_url) {
        this.id = id;
        this.title = title;
        this.caption = description;
        this.url = url;
        this.news_url = newsurl;
        this.thmb = thumb;
        this.img = image;
        this.thmbModel = thumbModels;
        this.md5_url = md5_url;
    }

    /**
     * Reads fields in the order writeToParcel writes them; a list written as null comes back null.
     */
    protected GalleryModel(Parcel in) {
        img = in.readString();
        thmb = in.readString();
        caption = in.readString();
        id = in.readString();
        title = in.readString();
        url = in.readString();
        news_url = in.readString();
        thumbArr = in.createStringArrayList();
        image = in.readString();
        // Nested thumbnail models are rebuilt through CREATOR, recursing for each level.
        thmbModel = in.createTypedArrayList(CREATOR);
        imageArr = in.createStringArrayList();
        captionArr = in.createStringArrayList();
        thumbImg = in.readString();
        md5_url = in.readString();
    }

    public String getMd5_url() {
        return md5_url;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public ArrayList<String> getImageArr() {
        return imageArr;
    }

    public ArrayList<String> getCaptionArr() {
        return captionArr;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getNews_url() {
        return news_url;
    }

    public ArrayList<String> getThumbArr() {
        return thumbArr;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<GalleryModel> getThmbModel() {
        return thmbModel;
    }

    public String getCaption() {
        return caption;
    }

    public String getImg() {
        return img;
    }

    public String getThmb() {
        return thmb;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GalleryModel)) return false;
        GalleryModel that = (GalleryModel) o;
        // Two items with equal ids are equal even if their images differ; a null id on this object
        // throws NullPointerException.
        return id.equals(that.id);

    }

    @Override
    public int hashCode() {
        // Hashes id alone so that it stays consistent with equals.
        return id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout; a new field must be written here and read in the
        // Parcel constructor at the same position.
        dest.writeString(img);
        dest.writeString(thmb);
        dest.writeString(caption);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(news_url);
        dest.writeStringList(thumbArr);
        dest.writeString(image);
        dest.writeTypedList(thmbModel);
        dest.writeStringList(imageArr);
        dest.writeStringList(captionArr);
        dest.writeString(thumbImg);
        dest.writeString(md5_url);
    }
}
