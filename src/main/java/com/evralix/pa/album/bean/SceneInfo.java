/*
 * Carries the thumbnail and sphere image URLs of a scene, which Gson reads from thumb_url and
 * sphere_url. The object is parcelled as two strings, written and read in the same order.
 */
package com.evralix.pa.album.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evralix.pa.util.GsonUtil;

public class SceneInfo implements Parcelable {

    /**
     * Both fields start as empty strings, so an object built without JSON and then parcelled comes
     * back with "" rather than null.
     */
    @SerializedName("thumb_url")
    public String thumb = "";
    @SerializedName("sphere_url")
    public String sphere = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumb);
        dest.writeString(this.sphere);
    }

    public static final Parcelable.Creator<SceneInfo> CREATOR = new Parcelable.Creator<SceneInfo>() {
        @Override
        public SceneInfo createFromParcel(Parcel source) {
            SceneInfo mBean = new SceneInfo();
            mBean.thumb = source.readString();
            mBean.sphere = source.readString();
            return mBean;
        }

        @Override
        public SceneInfo[] newArray(int size) {
            return new SceneInfo[size];
        }
    };

    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }
}
