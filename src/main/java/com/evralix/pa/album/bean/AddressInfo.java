/*
 * A value type holding an album area's province, city, county and spot title. Gson fills the
 * public fields by their serialized names. writeToParcel and CREATOR move the same four strings
 * through a Parcel, and toString turns the object back into JSON.
 */
package com.evralix.pa.album.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evralix.pa.util.GsonUtil;

/**
 * The "areaInfo" of an album: where its scenic spot is, and the spot's title.
 */
public class AddressInfo implements Parcelable {

    @SerializedName("province")
    public String province;
    @SerializedName("city")
    public String city;
    @SerializedName("county")
    public String county;
    @SerializedName("title")
    public String title;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel, which is province, city,
        // county, title; reordering only one side would swap the fields on the other.
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeString(this.title);
    }

    public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel source) {
            AddressInfo mBean = new AddressInfo();
            mBean.province = source.readString();
            mBean.city = source.readString();
            mBean.county = source.readString();
            mBean.title = source.readString();
            return mBean;
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };

    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }
}
