/*
 * Album list response; count and albums default to zero and an empty list when the JSON omits
 * them.
 */
package com.evralix.pa.api.resp;

import com.google.gson.annotations.SerializedName;
import com.evralix.pa.album.bean.PanoAlbum;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryAlbumListResponse extends BaseResponse {
    @SerializedName("count")
    public int count = 0;

    @SerializedName("data")
    public List<PanoAlbum> albums = new ArrayList<>();
}
