package com.evralix.pa.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Started by WeChat with its answer. The answer to a login request (SendAuth) is posted as a
 * WechatLoginEvent carrying the error code and the auth code; HomeActivity takes it from there.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = WXEntryActivity.class.getSimpleName();

    // same app id as HomeActivity's WeChat login
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "onResp type:" + resp.getType() + " errCode:" + resp.errCode);
        if (resp instanceof SendAuth.Resp) {
            EventBus.getDefault().post(new WechatLoginEvent(resp.errCode, ((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
