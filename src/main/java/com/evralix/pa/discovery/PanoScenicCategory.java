/*
 * Integer codes for panorama categories, with a small wrapper that stores one code and turns it
 * into a lowercase key. ALBUM is the field's initial value.
 */
package com.evralix.pa.discovery;

public class PanoScenicCategory {

    public static final int ALBUM = 0;
    public static final int SCENIC = 1;
    public static final int UNIVERSITY = 2;
    public static final int CITY = 3;
    public static final int OTHER = 4;

    private int mCate = ALBUM;

    public PanoScenicCategory(int cate) {
        mCate = cate;
    }

    public int getCategory() {
        return mCate;
    }

    public String getDesc() {
        // Any code outside 0 to 4 returns the empty string. UNIVERSITY maps to "school".
        String cate = "";
        switch (mCate) {
            case ALBUM:
                cate = "album";
                break;
            case SCENIC:
                cate = "scenic";
                break;
            case UNIVERSITY:
                cate = "school";
                break;
            case CITY:
                cate = "city";
                break;
            case OTHER:
                cate = "other";
                break;
            default:
                break;
        }
        return cate;
    }
}
