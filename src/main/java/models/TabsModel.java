/*
 * Parcelable configuration for one top-menu tab. From its longer argument list, the constructor
 * keeps the tab name and key, display template, API key flag and base URL, detail page, sub-menu
 * titles and JSON strings, latest stories, timestamp flag, more and s3 bucket. Only tabName and
 * more can change afterwards. The parcel layout starts with s3Bucket and writes the boolean flags
 * as single bytes.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TabsModel implements Parcelable {
    public static final Creator<TabsModel> CREATOR = new Creator<TabsModel>() {
        @Override
        public TabsModel createFromParcel(Parcel in) {
            return new TabsModel(in);
        }

        @Override
        public TabsModel[] newArray(int size) {
            return new TabsModel[size];
        }
    };
    private String tabName;
    private String tabKey;
    private ArrayList<String> tabSubMenuTitle;
    private String tabLatestStories;
    private boolean tabTimeStamp;
    private String displayTemplate;
    /**
     * Starts false; the constructor and the parcel reader both overwrite it.
     */
    private boolean apikey = false;
    private String baseApiUrl;
    private String detailPage;
    private ArrayList<String> tabSubMenuJson;
    private String s3Bucket;
    private String more;

    /**
     * Arguments match by position, so callers must pass them in this exact order;
     * subMenuNamesArray becomes tabSubMenuTitle and subMenuJson becomes tabSubMenuJson.
     */
    public TabsModel(String topMenuName, String menuKey, boolean topMenuDisplayStatus, String topMenuDisplayTemplate, boolean topMenuapikey, String topMenuBaseApi, String topMenuDetailPage, ArrayList<String> subMenuNamesArray, ArrayList<SubMenuModel> subMenuModels, ArrayList<String> subMenuJson, String newestOrMore,
                     String topMenuLatestStories, String topMenuPaging, int pagging, String topMenudata, boolean topMenuTimeStamp, boolean topMenuCategory, int rail, String more, String s3Bucket) {
        this.tabName = topMenuName;
        this.tabKey = menuKey;
        this.displayTemplate = topMenuDisplayTemplate;
        this.apikey = topMenuapikey;
        this.baseApiUrl = topMenuBaseApi;
        this.detailPage = topMenuDetailPage;
        this.tabSubMenuTitle = subMenuNamesArray;
        this.tabSubMenuJson = subMenuJson;
        this.tabLatestStories = topMenuLatestStories;
        this.tabTimeStamp = topMenuTimeStamp;
        this.more = more;
        this.s3Bucket = s3Bucket;
    }

    /**
     * Reads in the order writeToParcel writes, s3Bucket first; a mismatch shifts every later
     * field.
     */
    protected TabsModel(Parcel in) {
        s3Bucket = in.readString();
        tabName = in.readString();
        tabKey = in.readString();
        displayTemplate = in.readString();
        apikey = in.readByte() != 0;
        baseApiUrl = in.readString();
        detailPage = in.readString();
        // A list written as null comes back as null, not as an empty list.
        tabSubMenuTitle = in.createStringArrayList();
        tabSubMenuJson = in.createStringArrayList();
        tabLatestStories = in.readString();
        // Any non-zero byte reads as true.
        tabTimeStamp = in.readByte() != 0;
        more = in.readString();
    }

    /**
     * Returns the s3Bucket passed to the constructor or read from the parcel.
     */
    public String getS3() {
        return s3Bucket;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public ArrayList<String> getTabSubMenuJson() {
        return tabSubMenuJson;
    }

    public String getDisplayTemplate() {
        return displayTemplate;
    }

    public boolean isApikey() {
        return apikey;
    }

    public String getBaseApiUrl() {
        return baseApiUrl;
    }

    public String getDetailPage() {
        return detailPage;
    }

    public boolean isTabTimeStamp() {
        return tabTimeStamp;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getTabKey() {
        return tabKey;
    }

    public ArrayList<String> getTabSubMenuTitle() {
        return tabSubMenuTitle;
    }

    public String getTabLatestStories() {
        return tabLatestStories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout; a new field has to go at the same position here
        // and in the reader.
        dest.writeString(s3Bucket);
        dest.writeString(tabName);
        dest.writeString(tabKey);
        dest.writeString(displayTemplate);
        dest.writeByte((byte) (apikey ? 1 : 0));
        dest.writeString(baseApiUrl);
        dest.writeString(detailPage);
        // writeStringList accepts a null list and records it, so the reader restores null.
        dest.writeStringList(tabSubMenuTitle);
        dest.writeStringList(tabSubMenuJson);
        dest.writeString(tabLatestStories);
        dest.writeByte((byte) (tabTimeStamp ? 1 : 0));
        dest.writeString(more);
    }
}
