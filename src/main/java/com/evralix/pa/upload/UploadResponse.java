/*
 * Reply body of one chunk post, parsed with Gson; UploadTask reads only offset, the position to
 * send from next, and checks that it lies within the file size.
 */
package com.evralix.pa.upload;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 上传回执
 */

public class UploadResponse {

    @SerializedName("code")         public int error;
    @SerializedName("offset")       public int offset;
    @SerializedName("message")      public String errorMsg;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
