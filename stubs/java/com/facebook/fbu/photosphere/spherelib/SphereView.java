package com.facebook.fbu.photosphere.spherelib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the photosphere library's SphereView, a 360° panorama renderer: not served by any
 * registry here, so this is written from the app's callers. A plain view that keeps the mode and
 * the image url it is given; it renders nothing.
 */
public class SphereView extends View {

    public enum SphereViewMode {
        COMPASS
    }

    private SphereViewMode mode;
    private String imageUrl;

    public SphereView(Context context) {
        super(context);
    }

    public SphereView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(SphereViewMode mode) {
        this.mode = mode;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
