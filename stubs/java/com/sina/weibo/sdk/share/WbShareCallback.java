package com.sina.weibo.sdk.share;

/**
 * Stand-in for the Weibo SDK's WbShareCallback: not served by any registry here, so this is
 * written from the app's callers (ShareAlbumActivity). Receives the outcome of a Weibo share.
 */
public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
