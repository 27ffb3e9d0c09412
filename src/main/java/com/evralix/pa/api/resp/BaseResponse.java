/*
 * Common Gson-mapped response envelope: a numeric code, where zero means no error, plus a message,
 * printed back as JSON.
 */
package com.evralix.pa.api.resp;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    public static final int ERROR_NO_ERROR = 0;

    @SerializedName("code")
    public int error;
    @SerializedName("message")
    public String errorMsg;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
