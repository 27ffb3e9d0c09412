package com.evralix.pa.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */
public class WechatUtil {

    // same app id as HomeActivity's WeChat login
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    // WeChat takes a thumbnail of at most 32 KB, so the picture is scaled down first
    private static final int THUMB_SIZE = 150;

    private static WechatUtil _INSTANCE = null;

    private IWXAPI wxApi;

    private WechatUtil(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
    }

    public static WechatUtil getInstence(Context context) {
        if (_INSTANCE == null) {
            _INSTANCE = new WechatUtil(context);
        }
        return _INSTANCE;
    }

    /**
     * Sends a web-page message: to a chat, or to the timeline when timeline is true.
     */
    public void sendUrlMsg(Context context, String url, Bitmap thumb, String title, String description, boolean timeline) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }
}
