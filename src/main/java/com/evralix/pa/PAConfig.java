/*
 * Holds app-wide constants: a sphere view delay value, five share-target codes numbered 0 to 4,
 * and a Tencent app id string.
 */
package com.evralix.pa;

public class PAConfig {
    public static final int SPHERE_VIEW_DELAY = 300;
    public final static int SHARE_WITH_WECHAT = 0;
    public final static int SHARE_WITH_TIMELINE = 1;
    public final static int SHARE_WITH_QQ = 2;
    public final static int SHARE_WITH_QZONE = 3;
    public final static int SHARE_WITH_WEIBO = 4;

    public final static String TENCENT_ID = "YOUR_TENCENT_APP_ID";
}
