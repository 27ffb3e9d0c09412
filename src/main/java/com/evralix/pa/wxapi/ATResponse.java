/*
 * Holds an OAuth access-token reply that Gson fills through the SerializedName keys, and renders
 * itself as JSON through GsonUtil.
 */
package com.evralix.pa.wxapi;

import com.google.gson.annotations.SerializedName;
import com.evralix.pa.util.GsonUtil;

public class ATResponse {
    /**
     * unionid	用户统一标识
     */
    @SerializedName("unionid")
    public String unionid;

    @SerializedName("openid")
    public String openid;

    /**
     * access_token	接口调用凭证
     */
    @SerializedName("access_token")
    public String access_token;

    /**
     * This is a plain int as the server sends it, and it stays 0 when the key is missing.
     */
    @SerializedName("expires_in")
    public int expires_in;

    @SerializedName("refresh_token")
    public String refresh_token;

    @SerializedName("scope")
    public String scope;

    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }
}
