/*
 * Response envelope that adds an item count to the shared code and message fields.
 */
package com.evralix.pa.api.resp;

import com.google.gson.annotations.SerializedName;

public class BaseListResponse extends BaseResponse {
    @SerializedName("count")
    public int count = 0;
}
