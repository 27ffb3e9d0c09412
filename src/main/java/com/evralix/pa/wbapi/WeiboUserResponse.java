/*
 * Holds a Weibo user profile that Gson fills from JSON keys named by SerializedName. getSex turns
 * the gender letter into a number, and toString writes the object back out as JSON.
 */
package com.evralix.pa.wbapi;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class WeiboUserResponse {

    @SerializedName("idstr")
    public String idStr;

    @SerializedName("id")
    public long id;

    @SerializedName("screen_name")
    public String screenName;

    @SerializedName("gender")
    public String gender;

    @SerializedName("province")
    public int province;

    @SerializedName("city")
    public int city;

    @SerializedName("location")
    public String location;

    // 用户头像地址
    @SerializedName("profile_image_url")
    public String headimgurl;

    /**
     * 1是男，2是女，0是未知
     */
    public int getSex() {
        // Only the exact lowercase "f" and "m" match. A null, "n" or "F" all give 0.
        if (gender != null && gender.equals("f")) {
            return 2;
        } else if (gender != null && gender.equals("m")) {
            return 1;
        }
        return 0;
    }

    @Override
    public String toString() {
        // The output uses the SerializedName keys, such as screen_name, rather than the field
        // names.
        return new Gson().toJson(this);
    }
}
