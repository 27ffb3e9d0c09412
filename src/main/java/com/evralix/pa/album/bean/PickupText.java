/*
 * A text item: it tags itself CONTENT_TYPE_TEXT and keeps its text, serialized under the key text.
 */
package com.evralix.pa.album.bean;

import com.google.gson.annotations.SerializedName;

public class PickupText extends PickupContent {

    @SerializedName("text")
    private String mContent;

    public PickupText(String content) {
        super(CONTENT_TYPE_TEXT);
        this.mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}
