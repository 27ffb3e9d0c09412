/*
 * Nearby-search response whose data array maps to a list of scenic panoramas, empty when the JSON
 * omits it.
 */
package com.evralix.pa.api.resp;

import com.google.gson.annotations.SerializedName;
import com.evralix.pa.discovery.PanoramaScenic;

import java.util.ArrayList;
import java.util.List;

public class NearSearchListResponse extends BaseResponse {
    @SerializedName("data")
    public List<PanoramaScenic> panoList = new ArrayList<>();
}
