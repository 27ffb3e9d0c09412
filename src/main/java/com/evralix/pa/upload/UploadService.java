/*
 * A bound service whose onBind returns a MyBinder, which gives a client this service object so the
 * client can call its methods, such as hello, directly.
 */
package com.evralix.pa.upload;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class UploadService extends Service {
    public UploadService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a fresh binder, but each binder's getService returns the same outer
        // instance.
        return new MyBinder();
    }

    public String hello() {
        return "Hello world!";
    }

    public class MyBinder extends Binder {
        public UploadService getService() {
            return UploadService.this;
        }
    }
}
