/*
 * Holds one video entry and lets Android pass it between components as a Parcelable. The two
 * public constructors fill different field groups. The short one sets the plain video fields vid,
 * vtitle, vDescription and youtubeCode. The long one sets the prog* fields plus the images,
 * md5_url and vod_code. Identity rests on vid alone, which both equals and hashCode use.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

public class VideosModel implements Parcelable{

    private String vod_code;
    private String image;
    private String image_thumb;
    private String vid;
    private String vtitle;
    private String vDescription;
    private String youtubeCode;
    private String progid;
    private String progTitle;
    private String progDesc;
    private String progYoutubeCode;
    private String progUpdated;
    private String progcatId;
    private String progUrl;
    private String progNewsUrl;
    /**
     * newsType has no setter and neither public constructor sets it, so outside of unparceling it
     * stays null.
     */
    private String newsType;
    private String md5_url;

    /**
     * Reads all seventeen fields in the order writeToParcel writes them, from vod_code through
     * md5_url. Adding a field means adding it at the same position in both methods.
     */
    protected VideosModel(Parcel in) {
        vod_code = in.readString();
        image = in.readString();
        image_thumb = in.readString();
        vid = in.readString();
        vtitle = in.readString();
        vDescription = in.readString();
        youtubeCode = in.readString();
        progid = in.readString();
        progTitle = in.readString();
        progDesc = in.readString();
        progYoutubeCode = in.readString();
        progUpdated = in.readString();
        progcatId = in.readString();
        progUrl = in.readString();
        progNewsUrl = in.readString();
        newsType = in.readString();
        md5_url = in.readString();
    }

    public static final Creator<VideosModel> CREATOR = new Creator<VideosModel>() {
        @Override
        public VideosModel createFromParcel(Parcel in) {
            return new VideosModel(in);
        }

        @Override
        public VideosModel[] newArray(int size) {
            return new VideosModel[size];
        }
    };

    public String getMd5_url() {
        return md5_url;
    }

    public void setMd5_url(String md5_url) {
        this.md5_url = md5_url;
    }

    /**
     * Fills only the plain video fields; every prog* field, both images, vod_code and md5_url stay
     * null.
     */
    public VideosModel(String vid, String vtitle, String vDescription, String youtubeCode){
        this.vid = vid;
        this.vtitle = vtitle;
        this.vDescription = vDescription;
        this.youtubeCode = youtubeCode;

    }

    /**
     * Watch the argument order: progNewsUrl comes before progUrl, and md5_url, image, image_thumb
     * and vod_code follow at the end. vid is stored both as vid and as progid, so getProgid
     * returns the same value, while vtitle, vDescription and youtubeCode stay null.
     */
    public VideosModel(String vid, String progTitle, String progDesc, String progYoutubeCode, String progUpdated, String progcatId, String progNewsUrl, String progUrl, String md5_url, String image, String image_thumb, String vod_code){

        this.vid = vid;
        this.progid = vid;
        this.progTitle = progTitle;
        this.progDesc = progDesc;
        this.progYoutubeCode = progYoutubeCode;
        this.progUpdated = progUpdated;
        this.progcatId = progcatId;
        this.progNewsUrl = progNewsUrl;
        this.progUrl = progUrl;
        this.md5_url = md5_url;
        this.image = image;
        this.image_thumb = image_thumb;
        this.vod_code = vod_code;

    }

    public String getVod_code() {
        return vod_code;
    }

    public String getImage_thumb() {
        return image_thumb;
    }

    public void setImage_thumb(String image_thumb) {
        this.image_thumb = image_thumb;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getProgid() {
        return progid;
    }

    public String getProgTitle() {
        return progTitle;
    }

    public String getProgDesc() {
        return progDesc;
    }

    public String getProgYoutubeCode() {
        return progYoutubeCode;
    }

    public String getProgUpdated() {
        return progUpdated;
    }

    public String getProgcatId() {
        return progcatId;
    }

    public String getProgUrl() {
        return progUrl;
    }

    public String getProgNewsUrl() {
        return progNewsUrl;
    }

    public String getNewsType() {
        return newsType;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVtitle() {
        return vtitle;
    }

    public void setVtitle(String vtitle) {
        this.vtitle = vtitle;
    }

    public String getvDescription() {
        return vDescription;
    }

    public void setvDescription(String vDescription) {
        this.vDescription = vDescription;
    }

    public String getYoutubeCode() {
        return youtubeCode;
    }

    public void setYoutubeCode(String youtubeCode) {
        this.youtubeCode = youtubeCode;
    }

    /**
     * Two models are equal when their vid strings match, whatever the other fields hold, so
     * collections treat entries with the same vid as duplicates. This object's vid must be
     * non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof VideosModel)) {
            return false;
        }
        VideosModel other = (VideosModel) obj;

        return this.vid.equals(other.vid);
    }

    @Override
    public int hashCode() {
        return vid.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(vod_code);
        parcel.writeString(image);
        parcel.writeString(image_thumb);
        parcel.writeString(vid);
        parcel.writeString(vtitle);
        parcel.writeString(vDescription);
        parcel.writeString(youtubeCode);
        parcel.writeString(progid);
        parcel.writeString(progTitle);
        parcel.writeString(progDesc);
        parcel.writeString(progYoutubeCode);
        parcel.writeString(progUpdated);
        parcel.writeString(progcatId);
        parcel.writeString(progUrl);
        parcel.writeString(progNewsUrl);
        parcel.writeString(newsType);
        parcel.writeString(md5_url);
    }
}
