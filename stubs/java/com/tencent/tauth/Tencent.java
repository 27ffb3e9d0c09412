package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the QQ open SDK's Tencent class: not served by any registry here, and there is no
 * QQ app on this host, so this is written from the app's callers (ShareAlbumActivity,
 * PanoramaAlbumViewActivityX5). A share cannot reach QQ and is reported through the listener's
 * onError. The two result methods turn a share's activity result, should one arrive, into
 * onComplete (with the result extras) or onCancel.
 */
public class Tencent {
    private static final String TAG = "Tencent";
    /**
     * Request codes of the QQ share and the Qzone share results.
     */
    private static final int REQUEST_QQ_SHARE = 10103;
    private static final int REQUEST_QZONE_SHARE = 10104;
    private static final int ERROR_NO_QQ = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Log.i(TAG, "shareToQQ(" + appId + "): no QQ app here, " + params);
        listener.onError(new UiError(ERROR_NO_QQ, "QQ is not installed", null));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        Log.i(TAG, "shareToQzone(" + appId + "): no QQ app here, " + params);
        listener.onError(new UiError(ERROR_NO_QQ, "QQ is not installed", null));
    }

    /**
     * Handles the result of a QQ or Qzone share and returns true; any other request code is left
     * alone and gives false.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            handleResultData(data, listener);
        } else {
            listener.onCancel();
        }
        return true;
    }

    /**
     * A missing result is a cancel; otherwise the result's extras complete the share.
     */
    public static void handleResultData(Intent data, IUiListener listener) {
        if (data == null) {
            listener.onCancel();
        } else {
            listener.onComplete(data.getExtras());
        }
    }
}
