package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Weibo SDK's WbShareHandler: not served by any registry here, and there is no
 * Weibo app on this host, so this is written from the app's callers (ShareAlbumActivity,
 * PanoramaAlbumViewActivityX5). A share cannot reach Weibo: when the activity is a
 * WbShareCallback it is told onWbShareFail at once, otherwise the failure is only logged.
 * doResultIntent reads a share result from an intent's EXTRA_RESULT (RESULT_SUCCESS,
 * RESULT_CANCEL, RESULT_FAIL); an intent without it is not a share result and is ignored.
 */
public class WbShareHandler {
    private static final String TAG = "WbShareHandler";
    public static final String EXTRA_RESULT = "weibo_share_result";
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_FAIL = 2;

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public void registerApp() {
        Log.i(TAG, "registerApp");
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Log.i(TAG, "shareMessage: no Weibo app here");
        if (activity instanceof WbShareCallback) {
            ((WbShareCallback) activity).onWbShareFail();
        }
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || !intent.hasExtra(EXTRA_RESULT)) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_RESULT, RESULT_FAIL)) {
            case RESULT_SUCCESS:
                callback.onWbShareSuccess();
                break;
            case RESULT_CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }
}
