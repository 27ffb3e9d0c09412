/*
 * Reads the current display metrics through the application's shared context, so callers need no
 * Context of their own, and each call reads them afresh.
 */
package com.evralix.pa.util;

import com.evralix.pa.base.BaseApplication;

/**
 * 设备信息
 */
public class TDevice {

    /**
     * Screen width in pixels.
     */
    public static int getWidth() {
        return BaseApplication.context().getResources().getDisplayMetrics().widthPixels;
    }

    public static float getDensity() {
        return BaseApplication.context().getResources().getDisplayMetrics().density;
    }
}
