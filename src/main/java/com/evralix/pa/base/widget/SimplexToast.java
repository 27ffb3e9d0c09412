package com.evralix.pa.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evralix.pa.base.BaseApplication;

/**
 * Short toasts that may be asked for from any thread; off the main thread the toast is posted to
 * it.
 */
public class SimplexToast {

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void show(final Context context, final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(String msg) {
        show(BaseApplication.context(), msg);
    }
}
