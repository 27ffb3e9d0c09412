package com.evralix.pa.util;

import com.evralix.pa.base.BaseApplication;

import java.io.File;

public class ApplicationUtil {

    /**
     * The app's external files folder; the cooking, target and upload folders live in it.
     */
    public static File getExternalFilesDir() {
        return BaseApplication.context().getExternalFilesDir(null);
    }

    public static String getPackageName() {
        return BaseApplication.context().getPackageName();
    }
}
