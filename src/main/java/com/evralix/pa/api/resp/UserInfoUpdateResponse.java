/*
 * Profile update response returning the account info under data.
 */
package com.evralix.pa.api.resp;

import com.google.gson.annotations.SerializedName;
import com.evralix.pa.profile.AccountInfo;

public class UserInfoUpdateResponse extends BaseResponse {
    @SerializedName("data")
    public AccountInfo user;
}
