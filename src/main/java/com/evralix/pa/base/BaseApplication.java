package com.evralix.pa.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The manifest's application. It keeps the application context for static use and a small
 * string store in SharedPreferences (UserManager keeps the logged-in account under "LOGIN").
 */
public class BaseApplication extends Application {

    private static final String PREF_NAME = "pa_config";

    private static Context _context;

    /**
     * Kept from attachBaseContext, before onCreate, since Robolectric builds the manifest's
     * receivers (PaNotifyReceiver reads context() in a field) before onCreate runs.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        _context = this;
    }

    public static Context context() {
        return _context;
    }

    private static SharedPreferences getPreferences() {
        return context().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void set(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }
}
