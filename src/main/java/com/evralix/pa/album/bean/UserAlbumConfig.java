/*
 * Bundles the account, the scenic spot and the user album into one object under the keys user,
 * scenic and album, and prints itself through GsonUtil.toJson.
 */
package com.evralix.pa.album.bean;

import com.google.gson.annotations.SerializedName;
import com.evralix.pa.discovery.PanoramaScenic;
import com.evralix.pa.profile.AccountInfo;
import com.evralix.pa.util.GsonUtil;

public class UserAlbumConfig {

    @SerializedName("user")
    public AccountInfo user;
    @SerializedName("scenic")
    public PanoramaScenic scenic;
    @SerializedName("album")
    public UserAlbum album;

    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }
}
