/*
 * Base record for one item placed in a user album: a kind code from the CONTENT_TYPE constants, a
 * highlight flag, an x/y position and an id, all under the JSON keys in the annotations.
 * Subclasses add the payload.
 */
package com.evralix.pa.album.bean;

import com.google.gson.annotations.SerializedName;
import com.evralix.pa.util.GsonUtil;

import java.util.UUID;

public class PickupContent {

    public static final int CONTENT_TYPE_TEXT = 0;
    public static final int CONTENT_TYPE_LINK = 1;
    public static final int CONTENT_TYPE_PIC = 2;
    public static final int CONTENT_TYPE_VIDEO = 3;

    @SerializedName("type")
    private int mContentType = CONTENT_TYPE_TEXT;
    @SerializedName("highlight")
    private boolean mHighlight = false;
    @SerializedName("x")
    private float mX = 0;
    @SerializedName("y")
    private float mY = 0;
    @SerializedName("id")
    private String mId;

    /**
     * Package-private, so only classes in this package, such as PickupText or PickupVideo, create
     * instances. Each instance gets a fresh random UUID as its id.
     */
    PickupContent(int type) {
        this.mContentType = type;
        this.mId = UUID.randomUUID().toString();
    }

    public int getContentType() {
        return mContentType;
    }

    public String getId() {
        return mId;
    }

    public boolean isSelected() {
        return mHighlight;
    }

    public void setSelected(boolean status) {
        this.mHighlight = status;
    }

    public void setCoordinate(float x, float y) {
        this.mX = x;
        this.mY = y;
    }

    public float[] getCoordinate() {
        // Returns a new two-element array {x, y} on each call, so writing into it does not move
        // the item.
        return new float[] { mX, mY };
    }

    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }
}
