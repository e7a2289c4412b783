/*
 * Holds one image URL and carries it between Android components as a Parcel holding a single
 * string.
 */
package model.stories;

import android.os.Parcel;
import android.os.Parcelable;

/** An image of a story as the feeds give it: {"url": ...}. */
public class Image implements Parcelable {
    private String url;

    public Image() {
    }

    /**
     * Reads back the one string that writeToParcel writes. A field added later must be read here
     * in the same order it is written.
     */
    protected Image(Parcel in) {
        url = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild an Image, for example when Stories
     * calls readParcelable.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }
}
