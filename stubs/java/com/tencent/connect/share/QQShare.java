package com.tencent.connect.share;

/**
 * Stand-in for the QQ open SDK's QQShare constants: not served by any registry here, so this is
 * written from the app's callers. The values are the keys and the type of the app's QQ and Qzone
 * share bundles.
 */
public class QQShare {
    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
}
