package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/**
 * Stand-in for the Weibo SDK's SsoHandler: not served by any registry here, so this is written
 * from the app's caller (HomeActivity). authorizeClientSso asks a Weibo app for a sign-in: when no
 * app answers ACTION_SSO (none does on this host) the listener's onFailure is called at once;
 * otherwise that app is started for result with REQUEST_CODE_SSO, and authorizeCallBack turns
 * its answer into onSuccess (RESULT_OK with the "access_token" and "uid" extras), cancel
 * (RESULT_CANCELED) or onFailure.
 */
public class SsoHandler {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_SSO = "com.sina.weibo.action.SSO_AUTHORIZE";
    public static final int REQUEST_CODE_SSO = 3001;
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_UID = "uid";

    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorizeClientSso(WbAuthListener listener) {
        this.listener = listener;
        Intent intent = new Intent(ACTION_SSO).setPackage(WEIBO_PACKAGE);
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            listener.onFailure(new WbConnectErrorMessage("not_install", "Weibo app is not installed"));
            return;
        }
        activity.startActivityForResult(intent, REQUEST_CODE_SSO);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_ACCESS_TOKEN) != null) {
            listener.onSuccess(new Oauth2AccessToken(data.getStringExtra(EXTRA_ACCESS_TOKEN),
                    data.getStringExtra(EXTRA_UID)));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.cancel();
        } else {
            listener.onFailure(new WbConnectErrorMessage("auth_failed", "no token in the Weibo answer"));
        }
    }
}
