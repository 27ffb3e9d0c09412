/*
 * Holds source and destination paths plus a target duration in seconds for a video compression
 * job; the constructors are package-private, so only this package creates it.
 */
package com.evralix.pa.content;

import android.support.annotation.NonNull;

public class CompressConfiguration {
    public static final int DURATION_5S = 5;
    public static final int DURATION_10S = 10;
    public static final int DURATION_15S = 15;
    public static final int DURATION_20S = 20;

    @NonNull
    private String mSrc;
    @NonNull
    private String mDest;
    /**
     * Set the duration for the video, unit [s]
     */
    private int mDuration = DURATION_10S;


    /**
     * Two-argument form keeps the ten-second default duration.
     */
    CompressConfiguration(String src, String dest) {
        mSrc = src;
        mDest = dest;
    }

    /**
     * Duration is stored as given, with no check against the DURATION_ constants.
     */
    CompressConfiguration(String src, String dest, int duration) {
        mSrc = src;
        mDest = dest;
        mDuration = duration;
    }

    public String getSrc() {
        return mSrc;
    }

    public String getDest() {
        return mDest;
    }

    public int getDuration() { return mDuration; }
}
