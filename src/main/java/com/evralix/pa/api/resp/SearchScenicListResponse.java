/*
 * Scenic search response wrapping a single result object under data, null if absent.
 */
package com.evralix.pa.api.resp;

import com.google.gson.annotations.SerializedName;
import com.evralix.pa.discovery.SearchScenicResult;

public class SearchScenicListResponse extends BaseResponse {
    @SerializedName("data")
    public SearchScenicResult data;
}
