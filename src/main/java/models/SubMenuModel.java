/*
 * Parcelable settings for one sub-menu, filled by the constructor and read-only afterwards except
 * for more. The parcel layout starts with s3Bucket and then follows declaration order, with each
 * boolean written as one byte.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

public class SubMenuModel implements Parcelable {
    public static final Creator<SubMenuModel> CREATOR = new Creator<SubMenuModel>() {
        @Override
        public SubMenuModel createFromParcel(Parcel in) {
            return new SubMenuModel(in);
        }

        @Override
        public SubMenuModel[] newArray(int size) {
            return new SubMenuModel[size];
        }
    };
    private String name;
    private boolean displayStatus;
    private String displayTemplate;
    private String baseAPiUrl;
    private boolean apiKey;
    private String latestStories;

    /**
     * Returns the s3Root value passed to the constructor or read from the parcel.
     */
    public String getS3() {
        return s3Bucket;
    }

    private String s3Bucket;
    private String more;

    /**
     * Parameters map in order onto the fields, with s3Root stored last as s3Bucket.
     */
    public SubMenuModel(String subMenuName, boolean subMenuDisplayStatus, String subMenuDisplayTemplate, String subMenuBaseApi, boolean subMenuapikey, String sublatestStories, boolean subTimeStamp, boolean subMenuPaging, String more, String s3Root) {
        this.name = subMenuName;
        this.displayStatus = subMenuDisplayStatus;
        this.displayTemplate = subMenuDisplayTemplate;
        this.baseAPiUrl = subMenuBaseApi;
        this.apiKey = subMenuapikey;
        this.latestStories = sublatestStories;
        this.timeStamp = subTimeStamp;
        this.paging = subMenuPaging;
        this.more = more;
        this.s3Bucket = s3Root;
    }

    /**
     * Must read in exactly the order writeToParcel writes, s3Bucket first; a mismatch shifts every
     * later field.
     */
    protected SubMenuModel(Parcel in) {
        s3Bucket = in.readString();
        name = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes 1 or 0.
        displayStatus = in.readByte() != 0;
        displayTemplate = in.readString();
        baseAPiUrl = in.readString();
        apiKey = in.readByte() != 0;
        latestStories = in.readString();
        timeStamp = in.readByte() != 0;
        paging = in.readByte() != 0;
        more = in.readString();
    }

    public String getMore() {
        return more;
    }

    /**
     * more is the only field that can change after construction.
     */
    public void setMore(String more) {
        this.more = more;
    }

    public String getName() {
        return name;
    }

    public boolean isDisplayStatus() {
        return displayStatus;
    }

    public String getDisplayTemplate() {
        return displayTemplate;
    }

    public String getBaseAPiUrl() {
        return baseAPiUrl;
    }

    public boolean isApiKey() {
        return apiKey;
    }

    public String getLatestStories() {
        return latestStories;
    }

    public boolean isTimeStamp() {
        return timeStamp;
    }

    public boolean isPaging() {
        return paging;
    }

    /**
     * Declared here, but set in the constructor and the parcel reader like the other fields.
     */
    private boolean timeStamp;
    private boolean paging;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // s3Bucket goes first here and in the reader; each boolean becomes 1 or 0.
        dest.writeString(s3Bucket);
        dest.writeString(name);
        dest.writeByte((byte) (displayStatus ? 1 : 0));
        dest.writeString(displayTemplate);
        dest.writeString(baseAPiUrl);
        dest.writeByte((byte) (apiKey ? 1 : 0));
        dest.writeString(latestStories);
        dest.writeByte((byte) (timeStamp ? 1 : 0));
        dest.writeByte((byte) (paging ? 1 : 0));
        dest.writeString(more);
    }
}
