/*
 * Picture content item holding an image path, serialized under pic and readable through a getter;
 * its type code is fixed to picture.
 */
package com.evralix.pa.content;

import com.google.gson.annotations.SerializedName;

public class PicContent extends ContentBase {
    /**
     * 图片文件路径
     */
    @SerializedName("pic")
    private String mPicPath;

    public PicContent(String id, String picPath, float x, float y){
        super(CONTENT_TYPE_PIC, id,x, y);
        mPicPath = picPath;
    }

    public String getPicPath(){
        return mPicPath;
    }

}
