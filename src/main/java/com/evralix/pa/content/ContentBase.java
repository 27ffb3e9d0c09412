/*
 * Base for positioned content items mapped to JSON: a type code, an id and x/y coordinates, set
 * only through the package-private constructor that subclasses call.
 */
package com.evralix.pa.content;

import com.google.gson.annotations.SerializedName;

public class ContentBase {
    public static final int CONTENT_TYPE_TEXT   = 0;
    public static final int CONTENT_TYPE_LINK   = 1;
    public static final int CONTENT_TYPE_PIC    = 2;
    public static final int CONTENT_TYPE_VIDEO  = 3;

    @SerializedName("type")
    private int mContentType = CONTENT_TYPE_TEXT;

    @SerializedName("x")
    private float mX = 0.f;

    @SerializedName("y")
    private float mY = 0.f;

    @SerializedName("id")
    private String mId;

    /**
     * The fields are private with no getters here, so subclasses cannot read them directly.
     */
    ContentBase(int type, String id, float x, float y){
        mContentType = type;
        mId = id;
        mX = x;
        mY = y;
    }
}
