/*
 * Holds a user-info reply mapped by Gson: identifiers, nickname, numeric sex, location strings,
 * avatar URL and a privilege list. toString renders it as JSON through GsonUtil.
 */
package com.evralix.pa.wxapi;

import com.google.gson.annotations.SerializedName;
import com.evralix.pa.util.GsonUtil;

/**
 * 获取内容
 */

public class UIResponse {
    /**
     * 普通用户的标识，对当前开发者帐号唯一
     */
    @SerializedName("openid")
    public String openid;

    @SerializedName("nickname")
    public String nickname;

    /**
     * sex arrives already numeric, whereas WeiboUserResponse derives its number from a gender
     * letter.
     */
    @SerializedName("sex")
    public int sex;

    @SerializedName("province")
    public String province;

    @SerializedName("city")
    public String city;

    @SerializedName("country")
    public String country;

    @SerializedName("headimgurl")
    public String headimgurl;

    /**
     * This stays null when the key is absent from the reply.
     */
    @SerializedName("privilege")
    public String[] privilege;

    /**
     * unionid	用户统一标识
     */
    @SerializedName("unionid")
    public String unionid;

    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }
}
