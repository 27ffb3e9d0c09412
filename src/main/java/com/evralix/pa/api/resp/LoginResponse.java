/*
 * Login response holding account info under data; code 1 marks a rejected verification code.
 */
package com.evralix.pa.api.resp;

import com.google.gson.annotations.SerializedName;
import com.evralix.pa.profile.AccountInfo;

public class LoginResponse extends BaseResponse {

    public static final int INVALID_VERIFY_CODE = 1;

    @SerializedName("data")
    public AccountInfo accountInfo;
}
