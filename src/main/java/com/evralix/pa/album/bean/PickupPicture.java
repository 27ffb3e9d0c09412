/*
 * A picture item: it tags itself CONTENT_TYPE_PIC and keeps a picture path, stored under the key
 * pic, which setPicPath can replace later.
 */
package com.evralix.pa.album.bean;

import com.google.gson.annotations.SerializedName;

public class PickupPicture extends PickupContent {

    @SerializedName("pic")
    private String mPicPath;

    public PickupPicture(String path) {
        super(CONTENT_TYPE_PIC);
        this.mPicPath = path;
    }

    public String getPicPath() {
        return mPicPath;
    }

    public void setPicPath(String path) {
        this.mPicPath = path;
    }
}
