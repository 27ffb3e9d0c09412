/*
 * A link item: it sets the kind to CONTENT_TYPE_LINK and stores the link string, serialized under
 * the key link.
 */
package com.evralix.pa.album.bean;

import com.google.gson.annotations.SerializedName;

public class PickupLink extends PickupContent {

    @SerializedName("link")
    private String mLink;

    public PickupLink(String link) {
        super(CONTENT_TYPE_LINK);
        this.mLink = link;
    }

    public String getLink() {
        return mLink;
    }
}
