/*
 * A user-built album: a title, a description and an ordered list of PickupContent items.
 */
package com.evralix.pa.album.bean;

import com.google.gson.annotations.SerializedName;
import com.evralix.pa.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class UserAlbum {

    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("contents")
    public List<PickupContent> contents = new ArrayList<>();

    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }
}
