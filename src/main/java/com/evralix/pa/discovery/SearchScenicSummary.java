/*
 * Gson mapping of per-kind result counts in a search summary: albums, scenic spots, cities,
 * schools and other.
 */
package com.evralix.pa.discovery;

import com.google.gson.annotations.SerializedName;

public class SearchScenicSummary {
    @SerializedName("album")
    public int ablum;

    @SerializedName("scenic")
    public int scenic;

    @SerializedName("city")
    public int city;

    @SerializedName("school")
    public int school;

    @SerializedName("other")
    public int other;
}
