/*
 * Link-type content item adding a link string, serialized under link alongside the base fields.
 */
package com.evralix.pa.content;

import com.google.gson.annotations.SerializedName;

public class LinkContent extends ContentBase {
    @SerializedName("link")
    private String mLink;

    public LinkContent(String id, String link, float x, float y){
        super(CONTENT_TYPE_LINK, id, x, y);
        mLink = link;
    }
}
