/*
 * Gson shape of a discovery search result: per-kind counts under "summary" and scenic entries
 * under "list".
 */
package com.evralix.pa.discovery;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchScenicResult {
    @SerializedName("summary")
    public SearchScenicSummary summary;

    @SerializedName("list")
    public List<PanoramaScenic> panoList = new ArrayList<>();
}
