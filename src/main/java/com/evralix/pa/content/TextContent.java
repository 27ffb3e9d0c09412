/*
 * Text content item whose string is serialized under text and readable through getContent; its
 * type code is fixed to text.
 */
package com.evralix.pa.content;

import com.google.gson.annotations.SerializedName;

public class TextContent extends ContentBase {
    @SerializedName("text")
    private String mContent;

    public TextContent(String id, String content, float x, float y){
        super(CONTENT_TYPE_TEXT, id, x, y);
        mContent = content;
    }

    public String getContent(){
        return mContent;
    }
}
