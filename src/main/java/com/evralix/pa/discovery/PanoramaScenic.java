/*
 * A panorama item as sent by the server, read by Gson through the SerializedName keys and passed
 * between Android components as a Parcelable. writeToParcel and CREATOR must handle the fields in
 * exactly the same order. The nested AreaInfo follows the same rule for its three strings.
 * toString renders the object as JSON through GsonUtil.
 */
package com.evralix.pa.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evralix.pa.util.GsonUtil;

public class PanoramaScenic implements Parcelable {

    @SerializedName("id")
    public long id;                 // VR视图ID，非景区ID
    @SerializedName("scenic_id")
    public long scenicId;           // 景区的ID
    @SerializedName("vr_edit_url")
    public String url;              // VR视图资源URL
    @SerializedName("title")
    public String title;            // 标题
    @SerializedName("summary")
    public String desc;             // 描述
    @SerializedName("zip_code")
    public String zip;              // 邮编
    @SerializedName("area")
    public String area;
    @SerializedName("thumb_url")
    public String thumb;
    @SerializedName("sphere_url")
    public String sphere;
    /**
     * This Gson key is camel-case, unlike the snake-case keys above it.
     */
    @SerializedName("areaInfo")
    public AreaInfo areaInfo;

    /**
     * Reads the two longs first, then the seven strings, then AreaInfo, mirroring writeToParcel. A
     * field added to one side must be added at the same position on the other.
     */
    public static final Creator<PanoramaScenic> CREATOR = new Creator<PanoramaScenic>() {

        @Override
        public PanoramaScenic createFromParcel(Parcel source) {
            PanoramaScenic mBean = new PanoramaScenic();
            mBean.id = source.readLong();
            mBean.scenicId = source.readLong();
            mBean.url = source.readString();
            mBean.title = source.readString();
            mBean.desc = source.readString();
            mBean.zip = source.readString();
            mBean.area = source.readString();
            mBean.thumb = source.readString();
            mBean.sphere = source.readString();
            // AreaInfo's class loader lets the Parcel rebuild the nested object. An areaInfo
            // written as null reads back as null.
            mBean.areaInfo = source.readParcelable(AreaInfo.class.getClassLoader());
            return mBean;
        }

        @Override
        public PanoramaScenic[] newArray(int size) {
            return new PanoramaScenic[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.scenicId);
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.zip);
        dest.writeString(this.area);
        dest.writeString(this.thumb);
        dest.writeString(this.sphere);
        dest.writeParcelable(this.areaInfo, flags);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the written data holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }

    public static class AreaInfo implements Parcelable {
        @SerializedName("province")
        public String province;
        @SerializedName("city")
        public String city;
        @SerializedName("county")
        public String county;

        /**
         * Reads province, city and county in the same order writeToParcel writes them.
         */
        public static final Creator<AreaInfo> CREATOR = new Creator<AreaInfo>() {
            @Override
            public AreaInfo createFromParcel(Parcel source) {
                AreaInfo mBean = new AreaInfo();
                mBean.province = source.readString();
                mBean.city = source.readString();
                mBean.county = source.readString();
                return mBean;
            }

            @Override
            public AreaInfo[] newArray(int size) {
                return new AreaInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Null strings are allowed, since Parcel writes them with a null marker and reads them
         * back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.province);
            dest.writeString(this.city);
            dest.writeString(this.county);
        }
    }
}
