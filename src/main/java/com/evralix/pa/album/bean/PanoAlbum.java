/*
 * Holds one panorama album entry, whose fields Gson maps from the JSON keys in the SerializedName
 * annotations, and lets it travel between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel walk the same thirteen fields in the same order, nesting SceneInfo and
 * AddressInfo as child parcelables, and toString hands the whole object to GsonUtil.toJson.
 */
package com.evralix.pa.album.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evralix.pa.util.GsonUtil;

public class PanoAlbum implements Parcelable {

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String desc;
    @SerializedName("album_url")
    public String url;
    @SerializedName("userid")
    public String userid;
    @SerializedName("head_img")
    public String userhead;
    @SerializedName("hot")
    public int hot;
    @SerializedName("scenic_id")
    public String scenicId;
    @SerializedName("scenic_spot_id")
    public String scenicSpotId;
    @SerializedName("album_password")
    public String password;
    @SerializedName("create_time")
    public long createTime;
    @SerializedName("scenicInfo")
    public SceneInfo sceneInfo;
    @SerializedName("areaInfo")
    public AddressInfo addressInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel format. createFromParcel reads back by position, so
        // adding, removing or reordering a field must be mirrored there, or every later value
        // lands in the wrong field.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.url);
        dest.writeString(this.userid);
        dest.writeString(this.userhead);
        dest.writeInt(this.hot);
        dest.writeString(this.scenicId);
        dest.writeString(this.scenicSpotId);
        dest.writeString(this.password);
        dest.writeLong(this.createTime);
        // Either nested object may be null; writeParcelable records that, and readParcelable then
        // returns null for it.
        dest.writeParcelable(this.sceneInfo, flags);
        dest.writeParcelable(this.addressInfo, flags);
    }

    public static final Parcelable.Creator<PanoAlbum> CREATOR = new Parcelable.Creator<PanoAlbum>() {
        @Override
        public PanoAlbum createFromParcel(Parcel source) {
            PanoAlbum mBean = new PanoAlbum();
            mBean.id = source.readString();
            mBean.name = source.readString();
            mBean.desc = source.readString();
            mBean.url = source.readString();
            mBean.userid = source.readString();
            mBean.userhead = source.readString();
            mBean.hot = source.readInt();
            mBean.scenicId = source.readString();
            mBean.scenicSpotId = source.readString();
            mBean.password = source.readString();
            mBean.createTime = source.readLong();
            // Each nested type is loaded with its own class loader, which must be able to find
            // that class's CREATOR.
            mBean.sceneInfo = source.readParcelable(SceneInfo.class.getClassLoader());
            mBean.addressInfo = source.readParcelable(AddressInfo.class.getClassLoader());
            return mBean;
        }

        @Override
        public PanoAlbum[] newArray(int size) {
            return new PanoAlbum[size];
        }
    };

    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }
}
